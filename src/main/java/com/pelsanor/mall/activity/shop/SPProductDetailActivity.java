package com.pelsanor.mall.activity.shop;

import android.os.Bundle;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;

/**
 * A goods' page: its title and the goods id it was opened for (extra "goodsID"; "islevelgoods" is
 * SPPRODUCT_STATUS_1 for a goods of a membership level).
 */
public class SPProductDetailActivity extends SPBaseActivity {
    public static final int SPPRODUCT_STATUS_1 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, getString(R.string.product_detail_title));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        String goodsId = getIntent().getStringExtra("goodsID");
        ((TextView) findViewById(R.id.product_detail_goods_id_txtv)).setText(getString(R.string.product_detail_goods_id, goodsId));
    }
}
