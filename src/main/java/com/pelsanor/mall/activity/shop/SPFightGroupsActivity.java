package com.pelsanor.mall.activity.shop;

import android.os.Bundle;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;

/**
 * 拼团: the plainest screen; the group-buying issue fills it.
 */
public class SPFightGroupsActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, getString(R.string.home_menu_fight_groups));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_plain_activity);
    }
}
