/*
 * Last step of the membership application: shows the name, ID card, phone and nickname gathered by
 * the earlier pages from this page's extras, then submits them with the password through
 * SPPersonRequest.addAccount when the button is pressed. On a returned state of 1 it shows the
 * server message and closes SPMerchantsSettledV2Activity, both earlier membership pages and
 * itself. On a failure callback it only shows the message.
 */
package com.pelsanor.mall.activity.person.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.AppActivityManager;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.activity.person.SPMerchantsSettledV2Activity;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPPersonRequest;
import com.pelsanor.mall.utils.SPUtils;

public class SPMembershipThirdActivity extends SPBaseActivity {

    // 提交成功页面的控件
    private Button   btNextbtn;                     // 提交按钮
    private TextView tvThirdAccount;               // 用户名
    private TextView tvThirdIdCard;                // 身份证
    private TextView tvthirdPhone;                 // 手机号
    private TextView tvThirdPrefixaccount;         // 账号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, true, "会员申请");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_third);
        this.init();
    }

    @Override
    public void initSubViews() {
        tvThirdAccount = findViewById(R.id.tv_membership_third_account);   // 用户名
        tvThirdIdCard = findViewById(R.id.tv_membership_third_idCard);    // 身份证
        tvthirdPhone = findViewById(R.id.tv_membership_third_phone);      // 手机号
        tvThirdPrefixaccount = findViewById(R.id.tv_membership_third_prefixaccount); // 账号

        btNextbtn = findViewById(R.id.membership_nextbtn);
    }

    // 提交成功界面的数据
    @Override
    public void initData() {
        // 显示前面页面传递过来的数据
        tvThirdAccount.setText(getIntent().getExtras().getString("name"));
        tvThirdIdCard.setText(getIntent().getExtras().getString("idcard"));
        tvthirdPhone.setText(getIntent().getExtras().getString("phone"));
        tvThirdPrefixaccount.setText(getIntent().getExtras().getString("nickname"));
        // The submit button needs no gating here, since the earlier pages enabled their buttons
        // only for validated input.
        btNextbtn.setEnabled(true);
    }

    // 提交成功界面事件
    @Override
    public void initEvent() {
        /******************* 提交完成按钮 *******************/
        // 最后一页完成按钮
        btNextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAddAccount();
            }
        });
    }

    private void postAddAccount() {
        // The password is read back from the extras and hashed with SPUtils.md5WithAuthCode before
        // it is sent.
        String pwd = getIntent().getExtras().getString("password");
        try {
            pwd = SPUtils.md5WithAuthCode(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The arguments go in the order name, idcard, hashed password, nickname.
        SPPersonRequest.addAccount(getIntent().getExtras().getString("name"),
                getIntent().getExtras().getString("idcard"), pwd, getIntent().getExtras().getString("nickname"),
                new SPSuccessListener() {
                    @Override
                    public void onRespone(String msg, Object obj) {

                        // The payload is cast to Integer, so a null or non-Integer payload throws.
                        int state = (Integer) obj;

                        // Any state other than 1 does nothing: there is no toast and the page
                        // stays open, so the user can press submit again.
                        if (state == 1) { //申请会员成功

                            // A null message shows no toast, but the pages still close.
                            if (msg != null) {
                                showSuccessToast(msg);
                            }

                            //关闭activity
                            AppActivityManager.getInstance().finishActivity(
                                    SPMerchantsSettledV2Activity.class);
                            // The earlier pages, including SPMerchantsSettledV2Activity, are
                            // closed by class through AppActivityManager; this page then finishes
                            // itself directly.
                            AppActivityManager.getInstance().finishActivity(
                                    SPMembershipFirstActivity.class);
                            AppActivityManager.getInstance().finishActivity(
                                    SPMembershipSecondActivity.class);
                            SPMembershipThirdActivity.this.finish();
                        }
                    }
                }, new SPFailuredListener() {
                    @Override
                    public void onRespone(String msg, int errorCode) {
                        // A failure leaves every page open so the user can retry; errorCode is not
                        // used.
                        if (msg != null) {
                            showFailedToast(msg);
                        }
                    }
                });
    }

}
