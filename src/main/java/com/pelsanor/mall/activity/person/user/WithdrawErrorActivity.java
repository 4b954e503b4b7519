/*
 * Shows the withdrawal error layout with one button that opens the bank card settings screen.
 */
package com.pelsanor.mall.activity.person.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;

public class WithdrawErrorActivity extends SPBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title is set before super.onCreate, and the layout is set before super.init.
        // initSubViews looks up the button by id, which only succeeds once this layout is
        // inflated.
        setCustomerTitle(true, true, "我要提现");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_error);
        super.init();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        findViewById(R.id.bt_withdraw_error).setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_withdraw_error:
                startActivity(new Intent(this, BankCardSettingActivity.class));
                break;
        }
    }
}
