/*
 * Withdrawal screen that sets its title, inflates activity_withdrawv2 and binds views with
 * ButterKnife before the base init. Its three init hooks are empty.
 */
package com.pelsanor.mall.activity.person.user;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;

public class WithdrawV2Activity extends SPBaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, true, "提现");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawv2);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        super.init();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {

    }
}
