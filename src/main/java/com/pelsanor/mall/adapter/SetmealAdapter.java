/*
 * Shows a set-meal listing in a grid where header rows span the full width and product cells take
 * three spans each. onAttachedToRecyclerView installs the span rule, getItemViewType turns each
 * item's type into one of two layouts, and onBindViewHolder sends each item to the header or
 * product binder. A click on a product image is passed to an optional listener.
 */
package com.pelsanor.mall.adapter;

import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.shop.SetmealActivity;
import com.pelsanor.mall.entity.GetGoodsLevel;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.utils.PriceTextFormatUtil;
import com.pelsanor.mall.utils.StringUtils;
import com.pelsanor.mall.widget.FilletImageView;

import java.util.List;

public class SetmealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GetGoodsLevel> list;
    private SetmealActivity mActivity;
    /**
     * Type 0 marks a header row; getItemViewType maps every other item type to 1, the product
     * layout.
     */
    public static int SETMEAL_TYPE_0 = 0;
    public static int SETMEAL_TYPE_1 = 1;
    /**
     * Optional callback; when it is unset, product image clicks do nothing.
     */
    private onShopItemClickListener onShopItemClickListener;

    public void setOnShopItemClickListener(SetmealAdapter.onShopItemClickListener onShopItemClickListener) {
        this.onShopItemClickListener = onShopItemClickListener;
    }

    public SetmealAdapter(List<GetGoodsLevel> list, SetmealActivity activity) {
        this.list = list;
        this.mActivity = activity;
    }


    //适配GridLayoutManager
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) manager;
            // The span rule is installed only for a GridLayoutManager; other layout managers get
            // default span sizes.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers fill the whole row and products take 3 spans, so a 6-span grid would
                    // hold two products per row.
                    return getItemViewType(position) == SETMEAL_TYPE_0 ? layoutManager.getSpanCount() : 3;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SETMEAL_TYPE_0) {
            View headerView = mActivity.getLayoutInflater().inflate(R.layout.item_setmeal_header, parent, false);
            return new HeaderViewHolder(headerView);
        } else {
            View productView = mActivity.getLayoutInflater().inflate(R.layout.item_setmeal, parent, false);
            return new ProductViewHoder(productView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The same list index drives both view-type selection and binding, so the list must not
        // change without notifying the adapter.
        GetGoodsLevel leveProduct = list.get(position);
        if (holder instanceof ProductViewHoder) {
            bindProductViewHolder((ProductViewHoder) holder, leveProduct);
        } else {
            bindHeaderViewHolder((HeaderViewHolder) holder, leveProduct);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = list.get(position).getType();
        if (type == SETMEAL_TYPE_0) {
            return SETMEAL_TYPE_0;
        } else {
            return SETMEAL_TYPE_1;
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Binding casts the item's layout params to GridLayoutManager.LayoutParams, so this adapter
     * must be used with a GridLayoutManager. Left and right margins come from each model, which
     * lets items set their own side spacing.
     */
    public void bindProductViewHolder(ProductViewHoder hoder, GetGoodsLevel model) {
        ((GridLayoutManager.LayoutParams) hoder.itemView.getLayoutParams()).setMargins(model.getMarginLeft(), 0, model.getMarginRight(), 0);
        // If the image fails to load, the icon_product_null drawable is shown instead.
        Glide.with(SPMobileApplication.getInstance()).load(model.getOriginal_img()).asBitmap().error(R.drawable.icon_product_null).into(hoder.filletImageView);
        hoder.setmealDesc.setText(StringUtils.getInstance().isEmptyValue(model.getDesc()));
        // Market, shop and earnings prices are each shown with a ¥ prefix after passing through
        // PriceTextFormatUtil.subZeroAndDot; the earnings line also gets the 赚: prefix.
        hoder.marketPrice.setText(String.format("¥%s", PriceTextFormatUtil.subZeroAndDot(model.getMarket_price())));
        hoder.tvshopPrice.setText(String.format("¥%s", PriceTextFormatUtil.subZeroAndDot(model.getShop_price())));
        hoder.tvPriceMoney.setText(String.format("赚:¥%s", PriceTextFormatUtil.subZeroAndDot(model.getMoney())));
        // Only the image is clickable, not the whole cell, and the listener is checked at click
        // time rather than at bind time.
        hoder.filletImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onShopItemClickListener != null) {
                    onShopItemClickListener.onShopItem(model);
                }
            }
        });
    }

    public void bindHeaderViewHolder(HeaderViewHolder holder, GetGoodsLevel model) {
        ((GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
        holder.setmealTitle.setText(String.format("-  %s  -", StringUtils.getInstance().isEmptyValue(model.getTitle())));
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView setmealTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            setmealTitle = itemView.findViewById(R.id.setmeal_item_setmeal_header_title);
        }
    }

    static class ProductViewHoder extends RecyclerView.ViewHolder {
        FilletImageView filletImageView;
        private TextView setmealDesc;
        private TextView tvshopPrice;
        private TextView marketPrice;
        private TextView tvPriceMoney;
        public ProductViewHoder(View itemView) {
            super(itemView);
            setmealDesc = itemView.findViewById(R.id.setmeal_desc);
            filletImageView = itemView.findViewById(R.id.product_pic_imgv);
            tvshopPrice = itemView.findViewById(R.id.setmeal_price_shop_price);
            marketPrice = itemView.findViewById(R.id.setmeal_price_market_price);
            // The strike-through is applied once when the holder is created, and the paint keeps
            // it across every rebind.
            marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //设置中划线
            tvPriceMoney = itemView.findViewById(R.id.setmeal_price_money);
        }
    }

    public interface onShopItemClickListener {

        void onShopItem(GetGoodsLevel model);
    }

}
