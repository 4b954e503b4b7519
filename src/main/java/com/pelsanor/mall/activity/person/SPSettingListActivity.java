/*
 * Settings screen with one row that logs the user out. The row is shown only while someone is
 * logged in. Tapping it clears the login user, broadcasts a login change and closes the screen.
 */
package com.pelsanor.mall.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.global.SPMobileApplication;

/**
 * The settings list: 退出登录, shown while logged in.
 */
public class SPSettingListActivity extends SPBaseActivity {
    TextView logoutTxtv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, "设置");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_plain);
        init();
    }

    @Override
    public void initSubViews() {
        logoutTxtv = (TextView) findViewById(R.id.person_plain_txtv);
        logoutTxtv.setText("退出登录");
        // Visibility is decided once, when the views are set up, and a login change while this
        // screen is open does not update it.
        logoutTxtv.setVisibility(SPMobileApplication.getInstance().isLogined() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initEvent() {
        logoutTxtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPMobileApplication.getInstance().setLoginUser(null);
                // Sent after the user is cleared, so receivers of this action see the logged-out
                // state.
                sendBroadcast(new Intent("com.pelsanor.mall.login_change"));
                finish();
            }
        });
    }
}
