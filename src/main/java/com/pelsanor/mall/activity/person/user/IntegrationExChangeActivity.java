/*
 * Shows a screen with two tappable rows that each open DeclarationChangeActivity and differ only
 * in the status extra they pass. initSubViews looks up the row views and initEvent makes this
 * activity their click listener, so initSubViews has to run first or initEvent would call
 * setOnClickListener on null fields.
 */
package com.pelsanor.mall.activity.person.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;

public class IntegrationExChangeActivity extends SPBaseActivity implements View.OnClickListener {

    LinearLayout llJiangLi, llBaoDan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setCustomerTitle(true, true, "积分转换");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integrationexchange);
        super.init();
    }

    @Override
    public void initSubViews() {
        llJiangLi = findViewById(R.id.ll_integrationexchange_jifen);
        llBaoDan = findViewById(R.id.ll_integrationexchange_baodan);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        llJiangLi.setOnClickListener(this);
        llBaoDan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views whose id matches neither row fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.ll_integrationexchange_jifen:
                Intent intentJl = new Intent(this, DeclarationChangeActivity.class);
                // Both the extra key and its value are DeclarationChangeActivity's own constants,
                // so the target reads the status under the same key; the other row passes
                // DECLARSTATUS20 instead.
                intentJl.putExtra(DeclarationChangeActivity.DECLARSTATUS, DeclarationChangeActivity.DECLARSTATUS10);
                startActivity(intentJl);
                break;
            case R.id.ll_integrationexchange_baodan:
                Intent intentBd = new Intent(this, DeclarationChangeActivity.class);
                intentBd.putExtra(DeclarationChangeActivity.DECLARSTATUS, DeclarationChangeActivity.DECLARSTATUS20);
                startActivity(intentBd);
                break;
        }
    }
}
