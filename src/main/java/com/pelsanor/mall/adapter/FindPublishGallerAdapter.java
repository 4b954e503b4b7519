/*
 * Shows the images chosen for a new post, with an empty-URL entry standing as the add-picture
 * tile. Binding loads either the add icon or the picked image and stores the row position under
 * R.id.first_key on both the image and its delete frame. Clicks look the item up at that position
 * and pass it to OnImageItemClickListener, as a tap or as a delete.
 */
package com.pelsanor.mall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelsanor.mall.R;
import com.pelsanor.mall.entity.FindReleaseImages;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.utils.StringUtils;

import java.util.List;

public class FindPublishGallerAdapter extends RecyclerView.Adapter<FindPublishGallerAdapter.ViewHolder> implements View.OnClickListener {
    private OnImageItemClickListener onImageItemClickListener;
    private String TAG=FindPublishGallerAdapter.class.getSimpleName();
    private Activity mActivity;
    /**
     * Read live by position, so the caller must notify the adapter after adding or removing
     * entries.
     */
    private List<FindReleaseImages> findReleaseImagesList;

    public FindPublishGallerAdapter(Activity mActivity, List<FindReleaseImages> findBeanList) {
        this.mActivity = mActivity;
        this.findReleaseImagesList = findBeanList;
    }

    public void setOnImageItemClickListener(OnImageItemClickListener onImageItemClickListener) {
        this.onImageItemClickListener = onImageItemClickListener;
    }

    @Override
    public FindPublishGallerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  mActivity.getLayoutInflater().inflate(R.layout.item_find_plish_galler,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FindPublishGallerAdapter.ViewHolder holder, int position) {
        FindReleaseImages findReleaseImages=findReleaseImagesList.get(position);
        // An empty URL marks the add slot: it shows the add icon and hides the delete frame so the
        // slot cannot be removed.
        if (StringUtils.getInstance().isEmpty(findReleaseImages.getUrl())){
            Glide.with(SPMobileApplication.getInstance())
                    .load(R.drawable.icon_addpic)
                    .into(holder.imageView);
            holder.deleteFrame.setVisibility(View.GONE);
        }else{
            // The picked image is decoded as a bitmap, centre-cropped, shows a placeholder while
            // it loads and caches its source data on disk.
            Glide.with(SPMobileApplication.getInstance())
                    .load(findReleaseImages.getUrl())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.icon_product_null)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.imageView);
            holder.deleteFrame.setVisibility(View.VISIBLE);
        }
        holder.imageView.setOnClickListener(this);
        holder.deleteFrame.setOnClickListener(this);
        // A keyed tag is used so the position does not clash with any plain tag on these views.
        holder.imageView.setTag(R.id.first_key,position);
        holder.deleteFrame.setTag(R.id.first_key,position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The add slot is an ordinary item too, so the listener must tell it apart by its
            // empty URL.
            case R.id.iv_item_plish_galler_iamge:
                if (onImageItemClickListener!=null){
                    int position= (int) v.getTag(R.id.first_key);
                    onImageItemClickListener.onFindReleaseObj(findReleaseImagesList.get(position));
                }
                break;
            case R.id.fr_find_plish_galler_delete:
                // The position is read from the tag set at bind time and used to fetch the item
                // that is passed to the listener.
                int position= (int) v.getTag(R.id.first_key);
                onImageItemClickListener.onDeleteFindReleaseObj(findReleaseImagesList.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return findReleaseImagesList.size();
    }

    static  class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        FrameLayout deleteFrame;

        public ViewHolder(View itemView) {
            super(itemView);
            deleteFrame  = itemView.findViewById(R.id.fr_find_plish_galler_delete);
            imageView = itemView.findViewById(R.id.iv_item_plish_galler_iamge);
        }
    }

    /**
     * The host decides what a tap does, such as picking or previewing an image, and removes items
     * on delete.
     */
    public interface OnImageItemClickListener {
        void onFindReleaseObj(FindReleaseImages findReleaseImages);
        void onDeleteFindReleaseObj(FindReleaseImages findReleaseImages);
    }
}
