/*
 * Shows a list of GoodsArr items as RecyclerView rows, each with the goods name and a Glide-loaded
 * image whose URL is built by SPUtils.getImageUrl from the original image path. Rows are inflated
 * with the owning VideoClassroomActivity's layout inflater. Tapping a row's image passes that
 * row's GoodsArr to the listener given to setOnPicItemListener. The list is kept as passed, not
 * copied, so the row count and contents follow the caller's list.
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
import com.pelsanor.mall.entity.GoodsArr;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;

import java.util.List;

public class VideoClassRoomPicAdapter extends RecyclerView.Adapter<VideoClassRoomPicAdapter.ViewHolder> {

    /**
     * Stays null until setOnPicItemListener is called, and taps are ignored while it is null.
     */
    private OnPicItemListener onPicItemListener;
    private List<GoodsArr> list;
    private VideoClassroomActivity mActivity;

    public void setOnPicItemListener(OnPicItemListener onPicItemListener) {
        this.onPicItemListener = onPicItemListener;
    }

    public VideoClassRoomPicAdapter(List<GoodsArr> list, VideoClassroomActivity mActivity) {
        this.list = list;
        this.mActivity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_videoclassroom_pic, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoClassRoomPicAdapter.ViewHolder holder, int position) {

        GoodsArr goodsArr = list.get(position);
        holder.textView.setText(StringUtils.getInstance().isEmptyValue(goodsArr.getGoods_name()));
        // Uses the application instance as the Glide context, so the load is not scoped to the
        // activity's lifecycle.
        Glide.with(SPMobileApplication.getInstance()).load(SPUtils.getImageUrl(goodsArr.getOriginal_img())).into(holder.imageView);
        // A new click listener is attached on every bind, which replaces the one a recycled holder
        // had for its earlier item, so a tap always reports the item currently shown.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so setting it after rows are bound
                // still takes effect.
                if (onPicItemListener != null) {
                    onPicItemListener.onPicItem(goodsArr);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the two views once per inflated row, so later binds reuse them without calling
     * findViewById again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_item_videoclassroom_image);
            textView = itemView.findViewById(R.id.tv_item_videoclassroom);

        }
    }

    public interface OnPicItemListener {
        void onPicItem(GoodsArr goodsArr);
    }

}
