/*
 * Lets a user reset a forgotten password by phone: they enter a phone number, request an SMS code,
 * type a new password twice and submit. Four text watchers check each field as it changes and show
 * or hide its error label. After every change, invadateBtnUse enables the submit button only when
 * all four fields are filled and all four labels are hidden. The send-code click starts a
 * once-per-second countdown run by CownDownTimerHandler, which shares limitTime with the activity.
 * The submit click hashes both passwords and maps server error codes back onto the matching
 * labels.
 */
package com.pelsanor.mall.activity.person.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.utils.SPServerUtils;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;

import java.lang.ref.WeakReference;

/**
 * 找回用户密码第二版
 */
public class SPFindPasswordActivityV2 extends SPBaseActivity implements View.OnClickListener {
    EditText etPhone, etCode, etPassword, etAgapassword;
    Button btSendcode, btNextbtn;
    private CownDownTimerHandler cownDownTimerHandler;
    /**
     * Seconds left on the send-code countdown. The handler decrements it and, once it reaches
     * zero, resets it from the same SMS timeout.
     */
    private int limitTime = SPServerUtils.getSmsTimeOut();
    TextView tvPhoneError, tvCodeError, tvPassword, tvAccountAgapassword;
    ImageView ivAgapasswordError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, true, "忘记密码");
        super.onCreate(savedInstanceState);
        // setContentView runs before init() so that the layout is in place for any view lookups
        // init makes.
        setContentView(R.layout.activity_findpassword);
        init();
    }

    @Override
    public void initSubViews() {
        etPhone = findViewById(R.id.et_findpassword_phone);
        etCode = findViewById(R.id.et_findpassword_phone_code);
        btSendcode = findViewById(R.id.bt_findpassword_sendcode);

        etPassword = findViewById(R.id.et_membership_second_account_password);
        etAgapassword = findViewById(R.id.et_membership_second_account_agapassword);

        btNextbtn = findViewById(R.id.findpassword_nextbtn);

        tvPhoneError = findViewById(R.id.tv_findpassword_phone_error);
        tvCodeError = findViewById(R.id.tv_findpassword_phone_code_error);
        tvPassword = findViewById(R.id.tv_membership_second_account_password);
        tvAccountAgapassword = findViewById(R.id.tv_membership_notice_second_account_agapassword);

        ivAgapasswordError = findViewById(R.id.iv_membership_second_account_agapassword_error);
    }

    @Override
    public void initEvent() {
        // The listeners below use views found in initSubViews, so that method has to run before
        // this one.
        btSendcode.setOnClickListener(this);
        btNextbtn.setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // The legality check runs only when exactly 11 characters are present. For lengths
                // 1 to 10 the label keeps whatever visibility it already had.
                if (value.length() == 11) {
                    if (SPUtils.isPhoneLegal(s.toString())) {
                        tvPhoneError.setVisibility(View.INVISIBLE);
                    } else {
                        tvPhoneError.setText("*请输入正确的手机号");
                        tvPhoneError.setVisibility(View.VISIBLE);
                    }
                } else if (s.toString().length() > 11) {
                    // Longer input drops the final character. setText fires this watcher again
                    // with the 11-character text, which then gets the legality check.
                    etPhone.setText(value.substring(0, value.length() - 1));
                } else if (value.length() <= 0) {
                    tvPhoneError.setVisibility(View.INVISIBLE);
                }
                invadateBtnUse();
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears a code error set by the send or submit failure paths, so the
                // submit button can be enabled again.
                tvCodeError.setVisibility(View.INVISIBLE);
                invadateBtnUse();
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.getInstance().isEmpty(s.toString())){
                    // Valid length is 6 to 18 inclusive: 5 characters shows the label and 6 hides
                    // it. An empty field also hides it and leaves the emptiness check to
                    // invadateBtnUse.
                    if (s.toString().length() >= 6 && s.toString().length() <= 18){
                        tvPassword.setVisibility(View.INVISIBLE);
                    } else {
                        tvPassword.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvPassword.setVisibility(View.INVISIBLE);
                }
                // a confirmation already typed is checked again against the changed password
                if (!StringUtils.getInstance().isEmpty(etAgapassword.getText().toString())) {
                    int mismatch = s.toString().equals(etAgapassword.getText().toString()) ? View.INVISIBLE : View.VISIBLE;
                    tvAccountAgapassword.setVisibility(mismatch);
                    ivAgapasswordError.setVisibility(mismatch);
                }
                invadateBtnUse();
            }
        });
        etAgapassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.getInstance().isEmpty(s.toString())){
                    // The confirmation is compared with the password's current text, so "abc123"
                    // against "abc12" shows both the label and the icon.
                    if (!s.toString().equals(etPassword.getText().toString())){
                        tvAccountAgapassword.setVisibility(View.VISIBLE);
                        ivAgapasswordError.setVisibility(View.VISIBLE);
                    } else {
                        ivAgapasswordError.setVisibility(View.INVISIBLE);
                        tvAccountAgapassword.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ivAgapasswordError.setVisibility(View.INVISIBLE);
                    tvAccountAgapassword.setVisibility(View.INVISIBLE);
                }
                invadateBtnUse();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_findpassword_sendcode://发送验证码
                // Only emptiness is checked here. The 11-character legality check lives in the
                // phone watcher.
                if (StringUtils.getInstance().isEmpty(etPhone.getText().toString())) {
                    showFailedToast("手机号不能为空");
                    return;
                }
                // Disabling the button blocks repeat sends while the countdown runs. The handler
                // enables it again when the count runs out.
                btSendcode.setEnabled(false);
                // One handler is created lazily and reused for later sends.
                if (cownDownTimerHandler == null) {
                    cownDownTimerHandler = new CownDownTimerHandler(SPFindPasswordActivityV2.this);
                }
                // The countdown starts at once without waiting for the request's result, and a
                // failed send does not stop it.
                cownDownTimerHandler.sendEmptyMessage(0);
                SPUserRequest.toSendCode("sms", "2", etPhone.getText().toString(), "", new SPSuccessListener() {
                    @Override
                    public void onRespone(String jsonStr, Object obj) {

                    }
                }, new SPFailuredListener() {
                    @Override
                    public void onRespone(String errMsg, int errorCode) {
                        // A non-empty failure message appears under the code field. The visible
                        // label keeps submit disabled from the next re-evaluation until the code
                        // field is edited.
                        if (!StringUtils.getInstance().isEmpty(errMsg)) {
                            tvCodeError.setVisibility(View.VISIBLE);
                            tvCodeError.setText(errMsg);
                        }
                    }
                });
                break;
            case R.id.findpassword_nextbtn://下一步
                // The loading indicator is hidden again in both the success and failure callbacks.
                showLoadingSmallToast();
                String newPassword = etPassword.getText().toString();
                String againPassword = etAgapassword.getText().toString();
                try {
                    // Both entries go through the same hashing routine, so equal plain texts are
                    // sent as equal values.
                    newPassword = SPUtils.md5WithAuthCode(newPassword);
                    againPassword = SPUtils.md5WithAuthCode(againPassword);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SPUserRequest.toFindPassword(etPhone.getText().toString(),
                        etCode.getText().toString(), "", newPassword, againPassword, new SPSuccessListener() {
                    @Override
                    public void onRespone(String jsonStr, Object obj) {
                        hideLoadingSmallToast();
                        showSuccessToast("修改成功");
                        finish();
                    }
                }, new SPFailuredListener() {
                    @Override
                    public void onRespone(String errMsg, int errorCode) {
                        hideLoadingSmallToast();
                        if (errMsg != null) {
                            showFailedToast(errMsg);
                        }
                        // -1 marks the phone field, -2 the code field and -3 the confirmation
                        // field. Any other code shows only the toast.
                        if (errorCode == -1) {
                            tvPhoneError.setVisibility(View.VISIBLE);
                            if (errMsg != null) {
                                tvPhoneError.setText(errMsg);
                            }
                        } else if (errorCode == -2) {
                            tvCodeError.setVisibility(View.VISIBLE);
                            if (errMsg != null) {
                                tvCodeError.setText(errMsg);
                            }
                        } else if (errorCode == -3){
                            ivAgapasswordError.setVisibility(View.VISIBLE);
                            tvAccountAgapassword.setVisibility(View.VISIBLE);
                            if (errMsg != null) {
                                tvAccountAgapassword.setText(errMsg);
                            }
                        }
                        // Re-evaluating with a label now visible disables submit until the user
                        // edits a field whose watcher clears that label.
                        invadateBtnUse();
                    }
                });
                break;
        }
    }

    /**
     * Enables submit only when all four inputs are non-empty and all four error labels are
     * INVISIBLE. A label set to GONE would keep the button disabled as well.
     */
    private void invadateBtnUse() {
        if (!StringUtils.getInstance().isEmpty(etPhone.getText().toString()) &&
                !StringUtils.getInstance().isEmpty(etCode.getText().toString()) &&
                !StringUtils.getInstance().isEmpty(etPassword.getText().toString()) &&
                !StringUtils.getInstance().isEmpty(etAgapassword.getText().toString()) &&
                tvPhoneError.getVisibility() == View.INVISIBLE &&
                tvCodeError.getVisibility() == View.INVISIBLE &&
                tvPassword.getVisibility() == View.INVISIBLE &&
                tvAccountAgapassword.getVisibility() == View.INVISIBLE) {
            btNextbtn.setEnabled(true);
        } else {
            btNextbtn.setEnabled(false);
        }
    }

    /**
     * 自定义定时器，更新验证码按钮显示
     */
    static class CownDownTimerHandler extends Handler {
        /**
         * A delayed message keeps the handler alive. Holding the activity weakly lets it be
         * collected, and then a pending tick is dropped and the chain stops.
         */
        WeakReference<SPFindPasswordActivityV2> mWeakActivity;

        CownDownTimerHandler(SPFindPasswordActivityV2 activity) {
            mWeakActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SPFindPasswordActivityV2 activity = mWeakActivity.get();
            if (activity != null) {
                // The value is decremented before it is shown. With a timeout of 60, the immediate
                // first message shows "59S", and the button is enabled again after the value
                // reaches 0.
                activity.limitTime--;
                if (activity.limitTime > 0) {
                    // Each tick schedules the next one a second later. The chain ends only through
                    // the else branch or a collected activity.
                    activity.cownDownTimerHandler.sendEmptyMessageDelayed(0, 1000);
                    activity.btSendcode.setText(String.format("%sS", activity.limitTime));
                } else {
                    activity.limitTime = SPServerUtils.getSmsTimeOut();
                    activity.btSendcode.setEnabled(true);
                    activity.btSendcode.setText("获取验证码");
                }
            }
        }
    }

}
