/*
 * Shows a list of SPProduct items as cards in a two-column RecyclerView grid. Each card shows the
 * name, a price and points combination, an optional rebate label, a struck-through market price
 * and a thumbnail that Glide loads with a corner transform. The adapter is its own click listener:
 * it stores the product as the card's tag and passes it to the OnItemClickListener. updateData and
 * addList change the list without notifying the RecyclerView, so callers must request a refresh
 * themselves.
 */
package com.pelsanor.mall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelsanor.mall.R;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.model.SPProduct;
import com.pelsanor.mall.utils.StringUtils;
import com.pelsanor.mall.widget.CornerTransform;
import com.soubao.tpshop.utils.SPCommonUtils;

import java.util.List;

public class SPProductListHomeAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {
    /**
     * May be null; onClick checks it before forwarding a product.
     */
    private OnItemClickListener mListener;
    private List<SPProduct> mDatas;
    private Context mContext;
    /**
     * Built once in the constructor and reused for every thumbnail load.
     */
    private CornerTransform transformation;

    public SPProductListHomeAdapterV2(Context mContext, OnItemClickListener mListener, List<SPProduct> mDatas) {
        this.mListener = mListener;
        this.mDatas = mDatas;
        this.mContext = mContext;
        // The corner radius comes from the dp_5 dimension resource, converted to pixels.
        transformation = new CornerTransform(this.mContext, this.mContext.getResources().getDimensionPixelSize(R.dimen.dp_5));
        transformation.setExceptCorner(false, false, true, true);
    }

    public void updateData(List<SPProduct> datas) {
        // Replaces the list reference only; nothing is redrawn until the caller notifies the
        // adapter.
        this.mDatas = datas;
    }

    public void addList(List<SPProduct> list) {
        // Appends to the current list, so mDatas must be non-null here, while getItemCount
        // tolerates null.
        this.mDatas.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_recy_home_itemv2, parent,
                false);

        return new SPProductListHomeAdapterV2.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder mHolder = (ViewHolder) holder;
        SPProduct product = mDatas.get(position);
        // This cast requires a GridLayoutManager on the RecyclerView; other managers supply
        // different LayoutParams and the cast would fail.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) mHolder.itemView
                .getLayoutParams();
        // Left column gets a left margin, right column a right margin
        if (position % 2 == 0) {
            // Even positions get an 11dp left margin and odd positions an 11dp right margin, so
            // position 4 sits on the left and position 5 on the right, assuming two columns.
            layoutParams.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.dp_11), 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_11), 0);
        }
        mHolder.itemView.setLayoutParams(layoutParams);

        mHolder.product_name_txtv.setText(StringUtils.getInstance().isEmptyValue(product.getGoodsName()));
        // There are three cases. A positive price with positive points (for example "12.50" and
        // 30) shows "¥12.50" plus "+30". A positive price with no points hides the points views.
        // Any other case, including a null or "0" price, shows only the points, so zero points
        // still shows "+0". A non-null price must be numeric text or parseDouble throws.
        if (product.getShopPrice() != null && Double.parseDouble(product.getShopPrice()) > 0 && product
                .getExchangeIntegral() > 0) {


            //商品金额
            mHolder.product_price_txtv.setText(String.format("¥%s", product
                    .getShopPrice()));
            mHolder.productJiFen.setText(String.format("+%s", product.getExchangeIntegral()));
            mHolder.productJiFen.setVisibility(View.VISIBLE);
            mHolder.productJiFenFlag.setVisibility(View.VISIBLE);
        } else if (product.getShopPrice() != null && Double.parseDouble(product.getShopPrice()) > 0 && product
                .getExchangeIntegral() <= 0) {

            mHolder.product_price_txtv.setText(String.format("¥%s", product
                    .getShopPrice()));
            mHolder.productJiFen.setVisibility(View.GONE);
            mHolder.productJiFenFlag.setVisibility(View.GONE);

        } else {
            //积分金额
            mHolder.product_price_txtv.setText("");
            mHolder.productJiFen.setText(String.format("+%s", product.getExchangeIntegral()));
            mHolder.productJiFen.setVisibility(View.VISIBLE);
            mHolder.productJiFenFlag.setVisibility(View.VISIBLE);
        }

        // The rebate label appears only when the distribute value parses to a positive number, and
        // it is hidden otherwise.
        if (product.getDistribute() != null && Double.parseDouble(product.getDistribute()) > 0) {
            mHolder.productFan.setVisibility(View.VISIBLE);
            mHolder.productFan.setText(String.format("返¥%s", product.getDistribute()));
        } else {
            mHolder.productFan.setVisibility(View.GONE);
        }

        mHolder.hengxianPrice.setText(String.format("¥%s", product.getMarketPrice()));
        // The request URL gets width, height and goods ID placeholders, which take 400, 400 and
        // the product's ID.
        String url = SPCommonUtils.getThumbnail(SPMobileHttptRequest.getRequestUrl("Api", "Goods", "goodsThumImages") + "&width=%d&height=%d&goods_id=%s",
                400, 400, product.getGoodsID());

        // The tag is reset on every bind because holders are recycled, so onClick always reads the
        // product currently shown in that card.
        mHolder.product_item_layout.setOnClickListener(this);
        mHolder.product_item_layout.setTag(product);

        // Loading goes through the application context, so the request follows the application's
        // lifecycle rather than an activity's. The memory cache is skipped and the source image is
        // cached on disk.
        Glide.with(SPMobileApplication.getInstance()).load(url).asBitmap().skipMemoryCache(true)
                .diskCacheStrategy
                        (DiskCacheStrategy.SOURCE).transform(transformation)
                .into(mHolder.product_pic_imgv);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing.
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the card layout are handled; any other view id is ignored.
        switch (v.getId()) {

            case R.id.product_item_layout:
                if (null != mListener) {
                    SPProduct product = (SPProduct) v.getTag();
                    mListener.onItemClick(product);
                }
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SPProduct goods);

        void onSimilarClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView productFan;
        TextView productJiFen;
        TextView productJiFenFlag;
        LinearLayout product_item_layout;
        TextView hengxianPrice;
        ImageView product_pic_imgv;
        TextView product_name_txtv;
        TextView product_price_txtv;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every later bind of that
            // holder.
            productFan = itemView.findViewById(R.id.product_price_fan);

            productJiFen = itemView.findViewById(R.id.product_jifen);
            productJiFenFlag= itemView.findViewById(R.id.tv_product_jifen_flag);
            product_item_layout = itemView.findViewById(R.id.product_item_layout);
            hengxianPrice = itemView.findViewById(R.id.product_price_buyaojiage);
            // Strike-through is added to the paint flags already set on this text.
            hengxianPrice.getPaint().setFlags(hengxianPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            product_pic_imgv = itemView.findViewById(R.id.product_pic_imgv);
            product_name_txtv = itemView.findViewById(R.id.product_name_txtv);
            product_price_txtv = itemView.findViewById(R.id.product_price_txtv);
        }
    }
}
