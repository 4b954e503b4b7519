/*
 * Shows a list of Recomvideo items as RecyclerView rows, each with an image and a title. The image
 * URL is built by SPUtils.getImageUrl from the item's tags value. Rows are inflated with the
 * owning VideoClassroomActivity's layout inflater. Tapping a row's image passes that row's
 * Recomvideo to the listener given to setOnVideoItemListener, and taps are ignored until one is
 * set. The list is kept as passed, not copied, so the rows follow the caller's list.
 */
package com.pelsanor.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.shop.VideoClassroomActivity;
import com.pelsanor.mall.entity.Recomvideo;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;

import java.util.List;

public class VideoClassRoomVideoAdapter extends RecyclerView.Adapter<VideoClassRoomVideoAdapter.ViewHolder> {

    private OnVideoItemListener onVideoItemListener;
    private List<Recomvideo> list;
    private VideoClassroomActivity mActivity;

    public void setOnVideoItemListener(OnVideoItemListener onVideoItemListener) {
        this.onVideoItemListener = onVideoItemListener;
    }

    public VideoClassRoomVideoAdapter(List<Recomvideo> list, VideoClassroomActivity mActivity) {
        this.list = list;
        this.mActivity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_videoclassroom_video, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoClassRoomVideoAdapter.ViewHolder holder, int position) {
        // Declared final so the click listener below can capture the item bound to this position.
        final Recomvideo recomvideo = list.get(position);
        // The image source is the tags field, not a dedicated image field, passed through
        // getImageUrl.
        Glide.with(SPMobileApplication.getInstance()).load(SPUtils.getImageUrl(recomvideo.getTags())).into(holder.imageView);
        holder.textView.setText(StringUtils.getInstance().isEmptyValue(recomvideo.getTitle()));
        // Rebinding a recycled holder replaces its click listener, so a tap reports the item now
        // shown rather than an earlier one.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so a listener set after binding is still used.
                if (onVideoItemListener != null) {
                    onVideoItemListener.onVideoItem(recomvideo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the image and title views of an inflated row for reuse on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_item_videoclassroom_video_image);
            textView = itemView.findViewById(R.id.tv_item_videoclassroom_video);

        }
    }

    public interface OnVideoItemListener {
        void onVideoItem(Recomvideo recomvideo);
    }
}
