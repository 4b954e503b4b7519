/*
 * Shows a grid of media tiles for a publishing screen, one tile per FrendPublishFileBean, and
 * reports taps back to the screen. How a tile looks depends on the owning activity's public status
 * field, read at each bind. When status is 0, every tile is a picture: the add-picture icon if the
 * bean has no URL, otherwise the loaded image. For any other status, beans with no URL still show
 * the add icon, and the rest show a video frame with the bean's video image. The adapter is itself
 * the click listener for the tiles. It stores each tile's position under the R.id.first_key tag
 * and, on click, passes that bean's URL to the OnItemClickListener. The adapter keeps the caller's
 * list itself, not a copy.
 */
package com.pelsanor.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.person.user.FrendPublishActivity;
import com.pelsanor.mall.entity.FrendPublishFileBean;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.utils.StringUtils;

import java.util.List;

public class FrendPublishGallerAdapter extends RecyclerView.Adapter<FrendPublishGallerAdapter.ViewHolder> implements View.OnClickListener {
    private String TAG = FrendPublishGallerAdapter.class.getSimpleName();

    /**
     * Used both to inflate rows and to read status on every bind, so a status change only shows
     * after the rows are bound again.
     */
    private FrendPublishActivity mActivity;

    private List<FrendPublishFileBean> pathList;

    /**
     * Optional. While it is null, taps on tiles are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FrendPublishGallerAdapter(FrendPublishActivity mActivity, List<FrendPublishFileBean> pathList) {
        super();
        this.mActivity = mActivity;
        this.pathList = pathList;
    }

    @Override
    public FrendPublishGallerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_frendplish_galler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FrendPublishGallerAdapter.ViewHolder holder, int position) {
        FrendPublishFileBean fileBean = pathList.get(position);
        // Status 0 is picture mode, so the video frame is left as it is and only imageView is
        // shown.
        if (mActivity.status == 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            // A bean with no URL stands for the add slot. Its tap still reaches the listener,
            // carrying the empty URL.
            if (StringUtils.getInstance().isEmpty(fileBean.getUrl())) {
                Glide.with(SPMobileApplication.getInstance())
                        .load(R.drawable.icon_addpic)
                        .into(holder.imageView);
            } else {
                // Loads the picture as a bitmap, fitted inside the view. The placeholder shows
                // while it loads, and the SOURCE strategy caches the original download on disk.
                Glide.with(SPMobileApplication.getInstance())
                        .load(fileBean.getUrl())
                        .asBitmap()
                        .fitCenter()
                        .placeholder(R.drawable.icon_product_null)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.imageView);
            }
            holder.imageView.setOnClickListener(this);
            // The keyed tag leaves the view's plain tag free. onClick reads this boxed position
            // back to find the bean.
            holder.imageView.setTag(R.id.first_key, position);
        } else {
            // A recycled holder may still show either view from an earlier bind, so each branch
            // sets both visibilities.
            if (StringUtils.getInstance().isEmpty(fileBean.getUrl())) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.frameImageVieo.setVisibility(View.GONE);
                holder.imageView.setOnClickListener(this);
                holder.imageView.setTag(R.id.first_key, position);
                Glide.with(SPMobileApplication.getInstance())
                        .load(R.drawable.icon_addpic)
                        .into(holder.imageView);
            } else {
                holder.imageView.setVisibility(View.GONE);
                holder.frameImageVieo.setVisibility(View.VISIBLE);
                // In video tiles the frame takes the taps, because imageView is hidden. The
                // listener left on imageView from an earlier bind cannot fire while it is gone.
                holder.frameImageVieo.setOnClickListener(this);
                holder.frameImageVieo.setTag(R.id.first_key, position);
                // The frame shows the bean's video image path, not its URL.
                Glide.with(SPMobileApplication.getInstance())
                        .load(fileBean.getVideoImgPath())
                        .into(holder.imageVideo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The two cases are the picture view and the video frame. Both report the bean's URL, so a
        // video tap also passes getUrl, not the video image path.
        switch (v.getId()) {
            case R.id.iv_item_frendplish_galler:
                if (onItemClickListener != null) {
                    // This is the position from the last bind, unboxed from the Integer stored
                    // under R.id.first_key.
                    int position = (int) v.getTag(R.id.first_key);
                    onItemClickListener.onItem(pathList.get(position).getUrl());
                }
                break;
            case R.id.fl_item_frendplish:
                if (onItemClickListener != null) {
                    int position = (int) v.getTag(R.id.first_key);
                    onItemClickListener.onItem(pathList.get(position).getUrl());
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // An add slot appears only if the caller's list holds a bean with no URL. The adapter
        // never adds one itself.
        return pathList.size();
    }

    /**
     * Looks up the three views once per holder, so binds only set their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout frameImageVieo;
        ImageView imageView, imageVideo;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_item_frendplish_galler);
            frameImageVieo = itemView.findViewById(R.id.fl_item_frendplish);
            imageVideo = itemView.findViewById(R.id.iv_item_frendplish_video);
        }
    }

    /**
     * Receives the URL of the tapped bean. It may be empty for the add slot.
     */
    public interface OnItemClickListener {
        void onItem(String path);
    }
}
