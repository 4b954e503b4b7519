/*
 * Edits a list of chosen products. An entry with goods_id of zero or less acts as the add tile: it
 * shows the add icon with empty texts, and tapping the row fires OnHaoWuAddClickListener. An entry
 * with a positive id shows its image, name and ¥ price, plus a delete control that passes the
 * model to OnDeleteHaoWuListener. The adapter is the shared click listener. At bind it puts the
 * position as the plain tag on whichever view it makes clickable, and onClick tells the row root
 * from the delete control by view id. Both listeners are optional; while one is null, its taps are
 * dropped.
 */
package com.pelsanor.mall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsanor.mall.R;
import com.pelsanor.mall.entity.GoodChoiceModel;
import com.pelsanor.mall.global.SPMobileApplication;

import java.util.List;

public class HaoWuAdapter extends RecyclerView.Adapter<HaoWuAdapter.ViewHolder> implements View.OnClickListener {
    private Activity mActivity;
    private List<GoodChoiceModel> list;
    private OnHaoWuAddClickListener onHaoWuAddClickListener;
    private OnDeleteHaoWuListener onDeleteHaoWuListener;

    public void setOnDeleteHaoWuListener(OnDeleteHaoWuListener onDeleteHaoWuListener) {
        this.onDeleteHaoWuListener = onDeleteHaoWuListener;
    }

    public void setOnHaoWuAddClickListener(OnHaoWuAddClickListener onHaoWuAddClickListener) {
        this.onHaoWuAddClickListener = onHaoWuAddClickListener;
    }

    @Override
    public void onClick(View v) {
        // The row root has no id in this code path, so its getId is View.NO_ID; the delete control
        // answers to its own id.
        switch (v.getId()) {
            case View.NO_ID:
                int position = (int) v.getTag();
                // The id is checked again at tap time against the current list, so only an entry
                // that is still an add tile fires the add listener.
                if (list.get(position).getGoods_id() <= 0) {
                    if (onHaoWuAddClickListener != null) {
                        onHaoWuAddClickListener.onHaoWuAddClick();
                    }
                }
                break;
            case R.id.frelayout_item_haowu_delete:
                int index = (int) v.getTag();
                // Only real products, with positive ids, are passed on for deletion.
                if (list.get(index).getGoods_id() > 0) {
                    if (onDeleteHaoWuListener != null) {
                        onDeleteHaoWuListener.onDeleteHaoWu(list.get(index));
                    }
                }
                break;
        }
    }
    public HaoWuAdapter(Activity mActivity, List<GoodChoiceModel> list) {
        super();
        this.mActivity = mActivity;
        this.list = list;
    }

    @Override
    public HaoWuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_haowu, parent, false);
        return new HaoWuAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HaoWuAdapter.ViewHolder holder, int position) {
        GoodChoiceModel goodChoiceModel = list.get(position);
        // Add-tile branch: only the row root is clickable here.
        if (goodChoiceModel.getGoods_id() <= 0) {
            holder.itemView.setTag(position);
            // An add tile has nothing to delete, so its control is hidden. Any listener it kept
            // from an earlier bind cannot fire while it is gone.
            holder.frelayouDelete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(this);
            Glide.with(SPMobileApplication.getInstance())
                    .load(R.drawable.icon_addpic)
                    .into(holder.ivImage);
            // Clears texts a recycled product row may still hold.
            holder.tvTitle.setText("");
            holder.tvMoney.setText("");
        } else {
            // Removes the row listener a recycled add-tile holder may carry, so tapping a product
            // row does not trigger an add.
            holder.itemView.setOnClickListener(null);
            holder.frelayouDelete.setVisibility(View.VISIBLE);
            holder.frelayouDelete.setOnClickListener(this);
            holder.frelayouDelete.setTag(position);
            Glide.with(SPMobileApplication.getInstance())
                    .load(goodChoiceModel.getOriginal_img())
                    .asBitmap()
                    .into(holder.ivImage);
            holder.tvTitle.setText(goodChoiceModel.getGoods_name());
            // A price of "12.50" is shown as "¥12.50".
            holder.tvMoney.setText(String.format("¥%s", goodChoiceModel.getShop_price()));
        }
    }

    @Override
    public int getItemCount() {
        // Any add tile counts as an item, because it is just an entry in the caller's list.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        FrameLayout frelayouDelete;
        TextView tvTitle, tvMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_item_haowu_image);
            frelayouDelete = itemView.findViewById(R.id.frelayout_item_haowu_delete);
            tvTitle = itemView.findViewById(R.id.tv_item_haowu_title);
            tvMoney = itemView.findViewById(R.id.tv_item_haowu_money);
        }
    }

    /**
     * Fired by a tap on the add tile. It carries no data.
     */
    public interface OnHaoWuAddClickListener {
        void onHaoWuAddClick();
    }

    /**
     * Fired by the delete control with the model to remove. The adapter does not change the list
     * itself.
     */
    public interface OnDeleteHaoWuListener {
        void onDeleteHaoWu(GoodChoiceModel goodChoiceModel);
    }
}
