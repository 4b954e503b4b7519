package com.pelsanor.mall.activity.shop;

import android.os.Bundle;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;

/**
 * 组队: the teams list (opened from the home page).
 */
public class SPGroupListActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, getString(R.string.home_menu_group));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plain_activity);
    }
}
