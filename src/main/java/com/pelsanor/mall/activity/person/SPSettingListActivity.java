package com.pelsanor.mall.activity.person;

import android.os.Bundle;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;

/**
 * The settings list.
 */
public class SPSettingListActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, "设置");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_plain);
        init();
    }

    @Override
    public void initSubViews() {
        TextView textView = (TextView) findViewById(R.id.person_plain_txtv);
        textView.setText("设置");
    }
}
