package com.pelsanor.mall.activity.person.order;

import android.os.Bundle;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;

/**
 * The order list, opened on one status (extra "orderStatus", an SPOrderUtils.OrderStatus value).
 */
public class SPOrderListActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, "我的订单");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_plain);
        init();
    }

    @Override
    public void initSubViews() {
        TextView textView = (TextView) findViewById(R.id.person_plain_txtv);
        String[] names = {"全部", "待付款", "待发货", "待收货"};
        int status = getIntent().getIntExtra("orderStatus", 0);
        textView.setText(status >= 0 && status < names.length ? names[status] : "");
    }
}
