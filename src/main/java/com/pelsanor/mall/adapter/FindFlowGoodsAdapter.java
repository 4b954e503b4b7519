/*
 * Shows goods in a RecyclerView, each row with an image, name, shop price and a struck-through
 * market price, and hands a tapped row's GoodsModel to an optional listener. The adapter is its
 * own click listener: binding stores the row's model in the item view's tag, and onClick reads it
 * back, so one listener instance serves every row.
 */
package com.pelsanor.mall.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsanor.mall.R;
import com.pelsanor.mall.entity.GoodsModel;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.utils.StringUtils;

import java.util.List;

public class FindFlowGoodsAdapter extends RecyclerView.Adapter<FindFlowGoodsAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Held by reference; the item count and each bind read it directly.
     */
    List<GoodsModel> list;
    private Activity mActivity;
    private OnFindFlowOnItemClickListener onFindFlowOnItemClickListener;

    public void setOnFindFlowOnItemClickListener(OnFindFlowOnItemClickListener onFindFlowOnItemClickListener) {
        this.onFindFlowOnItemClickListener = onFindFlowOnItemClickListener;
    }

    public FindFlowGoodsAdapter(List<GoodsModel> list, Activity mActivity) {
        this.list = list;
        this.mActivity = mActivity;
    }

    /**
     * Callback for row taps; it receives the model bound to the tapped row.
     */
    public interface OnFindFlowOnItemClickListener {
        void OnFindFlowItem(GoodsModel goodsModel);
    }

    @Override
    public FindFlowGoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_find_flow_goods, parent, false);
        return new FindFlowGoodsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FindFlowGoodsAdapter.ViewHolder holder, int position) {
        GoodsModel model = list.get(position);
        Glide.with(SPMobileApplication.getInstance()).load(model.getOriginal_img()).asBitmap().into(holder.imageView);
        holder.tvTitle.setText(StringUtils.getInstance().isEmptyValue(model.getGoods_name()));
        holder.tvMoney.setText(StringUtils.getInstance().isEmptyValue(model.getShop_price()));
        // The market price shows only when it is non-empty, drawn with a strikethrough. Otherwise
        // the text is blanked, so a recycled row does not keep an old price.
        if (!StringUtils.getInstance().isEmpty(model.getMarket_price())) {
            holder.tvBuyao.setText(StringUtils.getInstance().isEmptyValue(model.getMarket_price()));
            holder.tvBuyao.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.tvBuyao.setText("");
        }

        // The tag is overwritten on every bind, so onClick gets the model for the row's current
        // position.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(model);
    }

    @Override
    public void onClick(View v) {
        // Only views with no id set (NO_ID, -1) dispatch the tap. Without a listener the tap does
        // nothing.
        if (v.getId() == RecyclerView.NO_ID) {
            if (onFindFlowOnItemClickListener != null) {
                onFindFlowOnItemClickListener.OnFindFlowItem((GoodsModel) v.getTag());
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvTitle, tvMoney, tvBuyao;
        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_item_find_flow_goods);
            tvTitle = view.findViewById(R.id.tv_item_find_flow_goods_title);
            tvMoney = view.findViewById(R.id.tv_item_find_flow_goods_money);
            tvBuyao = view.findViewById(R.id.tv_item_find_flow_goods_buyao);
        }
    }

}
