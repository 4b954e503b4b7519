/*
 * Fetches one goods with SPGoodsRequest.getGoodsDetail and fills the screen from the SPProduct in
 * the reply. The picture loads through Glide with a placeholder, and the price line is empty
 * unless the shop price is above 0. The points line is revealed only for goods that have points,
 * and a failure shows the server's message.
 */
package com.pelsanor.mall.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPGoodsRequest;
import com.pelsanor.mall.model.SPProduct;
import com.pelsanor.mall.utils.SPUtils;

/**
 * A goods' page (extra "goodsID"; "islevelgoods" is SPPRODUCT_STATUS_1 for a goods of a membership
 * level): its picture, name, price, points where it has them, and description, from the server.
 */
public class SPProductDetailActivity extends SPBaseActivity {
    public static final int SPPRODUCT_STATUS_1 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, getString(R.string.product_detail_title));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        init();
    }

    @Override
    public void initData() {
        showLoadingSmallToast();
        // A missing goodsID extra sends null as the id.
        SPGoodsRequest.getGoodsDetail(getIntent().getStringExtra("goodsID"), new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                hideLoadingSmallToast();
                SPProduct goods = (SPProduct) response;
                // getOriginalImg is turned into a full url by SPUtils.getImageUrl, and
                // icon_product_null shows while the picture loads.
                Glide.with(SPProductDetailActivity.this).load(SPUtils.getImageUrl(goods.getOriginalImg()))
                        .placeholder(R.drawable.icon_product_null).into((ImageView) findViewById(R.id.product_detail_pic_imgv));
                ((TextView) findViewById(R.id.product_detail_name_txtv)).setText(goods.getGoodsName());
                // a points-only goods (no price above 0) shows no price, as the goods list's rows do
                String price = goods.getShopPrice();
                ((TextView) findViewById(R.id.product_detail_price_txtv)).setText(price != null && Double.parseDouble(price) > 0
                        ? getString(R.string.product_detail_price, price) : "");
                // Points is the only line made visible here: 0 points leaves it as it is, and 50
                // shows it.
                if (goods.getExchangeIntegral() > 0) {
                    TextView points = (TextView) findViewById(R.id.product_detail_points_txtv);
                    points.setText(getString(R.string.product_detail_points, goods.getExchangeIntegral()));
                    points.setVisibility(View.VISIBLE);
                }
                ((TextView) findViewById(R.id.product_detail_remark_txtv)).setText(goods.getGoodsRemark());
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                hideLoadingSmallToast();
                showFailedToast(msg);
            }
        });
    }
}
