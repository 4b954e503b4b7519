package com.pelsanor.mall.activity.shop;

import android.os.Bundle;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;

/**
 * 购物车 (opened from the home page when logged in).
 */
public class ShoppingCartActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, getString(R.string.home_cart));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plain_activity);
    }
}
