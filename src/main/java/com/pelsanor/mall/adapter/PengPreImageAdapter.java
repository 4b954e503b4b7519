/*
 * Pages through a list of image URLs inside PengPreImageVideoActivity, one zoomable PhotoView per
 * page. instantiateItem builds and attaches each view and returns that same view as the page key,
 * which isViewFromObject compares by identity and destroyItem removes from the container. A tap on
 * any page finishes the activity.
 */
package com.pelsanor.mall.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.person.user.PengPreImageVideoActivity;

import java.util.List;

public class PengPreImageAdapter extends PagerAdapter {

    private List<String> stringList;

    private PengPreImageVideoActivity mActivity;



    public PengPreImageAdapter(List<String> stringList, PengPreImageVideoActivity mActivity) {
        this.stringList = stringList;
        this.mActivity = mActivity;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mActivity);
        // Gestures are enabled and zoom is capped at a scale of 1.5.
        photoView.enable();
        photoView.setMaxScale(1.5f);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // SOURCE disk caching keeps the downloaded original, so returning to a page reuses it
        // instead of fetching it again; the placeholder shows until the bitmap arrives.
        Glide.with(mActivity)
                .load(stringList.get(position))
                .asBitmap().fitCenter()
                .placeholder(R.drawable.icon_product_null)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(photoView);
        // The view must be added to the container here, because the pager only gets back the key
        // object and does not attach anything itself.
        container.addView(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        photoView.setTag(position);
        return photoView;

    }

    // 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return stringList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page reports POSITION_NONE, so a data-set change rebuilds them all.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
