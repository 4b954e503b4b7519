package com.pelsanor.mall.activity.person.order;

import android.os.Bundle;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;

/**
 * The user's group-buy orders (a plain screen).
 */
public class SPGroupOrderActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, "拼团订单");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_order);
    }
}
