/*
 * One-shot receipt screen: the three extras are read once in onCreate and written into the
 * pay_completed layout's text views, and nothing is returned to the caller.
 */
package com.pelsanor.mall.activity.common;

import android.os.Bundle;
import android.widget.TextView;

import com.pelsanor.mall.R;

/**
 * An order was paid: shows "tradeFee", "tradeNo" and whether it is virtual ("isVirtual").
 */
public class SPPayCompletedActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title has to be stored before super.onCreate so that setContentView adds the title
        // bar.
        setCustomerTitle(true, false, "支付完成");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_completed);
        ((TextView) findViewById(R.id.pay_money_txtv)).setText("¥" + getIntent().getStringExtra("tradeFee"));
        ((TextView) findViewById(R.id.pay_trade_no_txtv)).setText("订单号：" + getIntent().getStringExtra("tradeNo"));
        ((TextView) findViewById(R.id.pay_virtual_txtv)).setText(getIntent().getBooleanExtra("isVirtual", false) ? "虚拟商品" : "实物商品");
    }
}
