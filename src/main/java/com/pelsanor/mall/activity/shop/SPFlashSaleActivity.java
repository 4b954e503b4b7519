package com.pelsanor.mall.activity.shop;

import android.os.Bundle;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;

/**
 * 秒杀专场 (opened from the home page).
 */
public class SPFlashSaleActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, getString(R.string.home_flash_sale_title));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plain_activity);
    }
}
