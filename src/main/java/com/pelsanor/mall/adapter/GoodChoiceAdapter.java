/*
 * Shows a list of GoodChoiceModel products, each row with name, price and image, and hands the
 * tapped model to a listener. On every bind the row's root view gets the adapter as its click
 * listener and its position as the plain tag. onClick reads that tag back and looks the model up
 * in the same list. The list is the caller's own, so changes to it show only after the adapter is
 * told to refresh.
 */
package com.pelsanor.mall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsanor.mall.R;
import com.pelsanor.mall.entity.GoodChoiceModel;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.utils.StringUtils;

import java.util.List;

public class GoodChoiceAdapter extends RecyclerView.Adapter<GoodChoiceAdapter.ViewHolder> implements View.OnClickListener {

    private Activity mActivity;
    private List<GoodChoiceModel> goodChoiceModelList;
    /**
     * Optional. While it is null, taps are read but go nowhere.
     */
    private OnGoodChoiceItemClikcListener onGoodChoiceItemClikcListener;

    public void setOnGoodChoiceItemClikcListener(OnGoodChoiceItemClikcListener onGoodChoiceItemClikcListener) {
        this.onGoodChoiceItemClikcListener = onGoodChoiceItemClikcListener;
    }

    public GoodChoiceAdapter(Activity mActivity, List<GoodChoiceModel> goodChoiceModelList) {
        super();
        this.mActivity = mActivity;
        this.goodChoiceModelList = goodChoiceModelList;
    }

    @Override
    public GoodChoiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_good_choice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodChoiceAdapter.ViewHolder holder, int position) {
        GoodChoiceModel goodChoiceModel = goodChoiceModelList.get(position);
        // Both are set on every bind, so a recycled row reports the position it now shows rather
        // than the one it first held.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
        // Name and price pass through StringUtils.isEmptyValue before display, instead of going to
        // setText directly.
        holder.tvTitle.setText(StringUtils.getInstance().isEmptyValue(goodChoiceModel.getGoods_name()));
        holder.tvMoney.setText(StringUtils.getInstance().isEmptyValue(goodChoiceModel.getShop_price()));
        // Glide is tied to the application context here, so the load is not bound to the
        // activity's lifecycle.
        Glide.with(SPMobileApplication.getInstance()).load(goodChoiceModel.getOriginal_img()).into(holder.imageViewShop);

    }

    @Override
    public int getItemCount() {
        return goodChoiceModelList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only itemView gets this listener. View.NO_ID (-1) matches only while the item root
            // has no id. If the root has an id, every click falls to default and is
            // dropped.
            case View.NO_ID:
                // This unboxes the Integer stored by setTag(position) at bind. The list must still
                // hold that index when the tap happens.
                int position = (int) v.getTag();
                if (onGoodChoiceItemClikcListener != null) {
                    onGoodChoiceItemClikcListener.onGoodChoiceItem(goodChoiceModelList.get(position));
                }
                break;
            default:
                break;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewShop;
        TextView tvTitle, tvMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            imageViewShop = itemView.findViewById(R.id.iv_item_good_choice);
            tvTitle = itemView.findViewById(R.id.tv_item_good_choice_title);
            tvMoney = itemView.findViewById(R.id.tv_item_good_choice_money);
        }
    }

    /**
     * Receives the whole model of the tapped row, not just its id.
     */
    public interface OnGoodChoiceItemClikcListener {
        void onGoodChoiceItem(GoodChoiceModel goodChoiceModel);
    }

}
