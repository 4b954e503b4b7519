package com.pelsanor.mall.activity.person.user;

import android.os.Bundle;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;

/**
 * The message centre.
 */
public class SPMessageCenterActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, "消息中心");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_plain);
        init();
    }

    @Override
    public void initSubViews() {
        TextView textView = (TextView) findViewById(R.id.person_plain_txtv);
        textView.setText("暂无消息");
    }
}
