/*
 * Reuses the order receipt layout for a top-up: only the amount stays visible, while the order
 * button, trade number and goods type are hidden.
 */
package com.pelsanor.mall.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelsanor.mall.R;

/**
 * A top-up was paid: shows the amount ("tradeFee").
 */
public class SPRechargeCompletedActivity extends SPBaseActivity {
    Button checkOrder;
    TextView payMoneyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, "充值完成");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_completed);
        // payMoneyText and checkOrder are filled by ButterKnife.bind inside setContentView, so
        // they can't be used before that call.
        payMoneyText.setText("¥" + getIntent().getStringExtra("tradeFee"));
        checkOrder.setVisibility(View.GONE);
        findViewById(R.id.pay_trade_no_txtv).setVisibility(View.GONE);
        findViewById(R.id.pay_virtual_txtv).setVisibility(View.GONE);
    }
}
