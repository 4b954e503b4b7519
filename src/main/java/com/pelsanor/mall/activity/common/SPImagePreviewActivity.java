/*
 * Shows the shared list of image URLs in a swipeable pager, with one full-size ImageView per page
 * loaded through Glide. The title is kept in step with the current page through setTitle, which
 * the base class copies into its title bar.
 */
package com.pelsanor.mall.activity.common;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelsanor.mall.R;
import com.pelsanor.mall.global.SPMobileApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the images set with SPMobileApplication.setImageUrl, starting at extra "index";
 * the title says which one ("2/5").
 */
public class SPImagePreviewActivity extends SPBaseActivity {
    /**
     * Never null after onCreate: a missing list becomes empty, which gives zero pages and an empty
     * title.
     */
    private List<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An empty title still adds the title bar, and showIndex fills it in later.
        setCustomerTitle(true, false, "");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        images = SPMobileApplication.getInstance().getImageUrl();
        if (images == null) {
            images = new ArrayList<>();
        }
        ViewPager pager = (ViewPager) findViewById(R.id.image_preview_viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so comparing
                // identity is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Glide is tied to this activity, so pending loads follow its lifecycle.
                Glide.with(SPImagePreviewActivity.this).load(images.get(position)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int index = getIntent().getIntExtra("index", 0);
        // ViewPager clamps the index to the pages that exist, so index 9 with 5 images opens the
        // last page, position 4.
        pager.setCurrentItem(index, false);
        // Reads the clamped position back, so the example above shows "5/5". The title for the
        // start page is set here directly rather than left to the page listener.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // position is 0-based, so the third of five images shows "3/5".
        setTitle(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }
}
