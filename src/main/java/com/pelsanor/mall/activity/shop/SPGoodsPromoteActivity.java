package com.pelsanor.mall.activity.shop;

import android.os.Bundle;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;

/**
 * 商品推广 (opened from the home page).
 */
public class SPGoodsPromoteActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, getString(R.string.home_menu_promote));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plain_activity);
    }
}
