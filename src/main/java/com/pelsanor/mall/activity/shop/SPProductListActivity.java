package com.pelsanor.mall.activity.shop;

import android.os.Bundle;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;

/**
 * 商品列表: the goods of a category (int extra "category_id") or of a search (extra "keyword");
 * shows what it was handed.
 */
public class SPProductListActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, getString(R.string.home_product_list));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plain_activity);
        String keyword = getIntent().getStringExtra("keyword");
        TextView txtv = (TextView) findViewById(R.id.home_plain_txtv);
        if (keyword != null) {
            txtv.setText(getString(R.string.home_product_list_keyword, keyword));
        } else {
            txtv.setText(getString(R.string.home_product_list_category, getIntent().getIntExtra("category_id", 0)));
        }
    }
}
