/*
 * Walks the user through resetting a forgotten password on three layouts, of which showStep keeps
 * one visible at a time. Step one posts the account and picture code to checkAccount, whose reply
 * sets mobile. Step two sends an SMS code to that phone and only checks that a code was typed.
 * Step three hashes the new password and submits it with the phone and code. The fields uniqueId
 * and mobile carry state from one step to the next, so the steps must run in order.
 */
package com.pelsanor.mall.activity.person.user;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.utils.SPCaptchaUtils;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;
import com.pelsanor.mall.widget.SwitchButton;

import org.json.JSONObject;

/**
 * 找回密码, in three steps: account and picture code; SMS code to the account's phone; new password.
 */
public class SPFindPasswordActivity extends SPBaseActivity {
    ImageView randomCodeView;
    EditText txtAccountName;
    EditText txtRandCode;
    RelativeLayout mLayoutFirst;
    RelativeLayout mLayoutSecond;
    RelativeLayout mLayoutThird;
    Button btnNextOne;
    Button btnNextTwo;
    Button btnDone;
    TextView txtPhoneNumber;
    TextView txtAccountNumber;
    EditText txtVerificationCode;
    Button btnVerification;
    SwitchButton btnShowPwd;
    EditText txtNewPwd;

    /** The id of the captcha shown. */
    private String uniqueId;
    /** The account's phone, from the first step. */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setCustomerTitle(true, true, getString(R.string.forget_password));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_steps);
        super.init();
    }

    @Override
    public void initSubViews() {
        // Every visit starts at the first step, with the other two layouts gone.
        showStep(mLayoutFirst);
    }

    @Override
    public void initData() {
        // Keeps the id that comes with the picture so checkAccount can send it alongside the typed
        // code.
        uniqueId = SPCaptchaUtils.loadCaptcha(randomCodeView);
    }

    @Override
    public void initEvent() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == randomCodeView) {
                    // A tap on the picture loads a new captcha and replaces uniqueId, so the id
                    // sent always matches the picture shown.
                    uniqueId = SPCaptchaUtils.loadCaptcha(randomCodeView);
                } else if (v == btnNextOne) {
                    checkAccount();
                } else if (v == btnVerification) {
                    sendCode();
                } else if (v == btnNextTwo) {
                    // Only emptiness is checked here; the code itself is first judged by the
                    // server in resetPassword.
                    if (StringUtils.getInstance().isEmpty(txtVerificationCode.getText().toString().trim())) {
                        showFailedToast("验证码不能为空");
                        return;
                    }
                    showStep(mLayoutThird);
                } else if (v == btnDone) {
                    resetPassword();
                }
            }
        };
        // One listener serves all five views and tells them apart by identity.
        for (View v : new View[]{randomCodeView, btnNextOne, btnVerification, btnNextTwo, btnDone}) {
            v.setOnClickListener(listener);
        }
        btnShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                txtNewPwd.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end of the text after the transformation changes.
                txtNewPwd.setSelection(txtNewPwd.length());
            }
        });
    }

    /**
     * Shows the given layout and hides the other two with GONE, so they take no space; passing any
     * other view hides all three.
     */
    private void showStep(View step) {
        for (View layout : new View[]{mLayoutFirst, mLayoutSecond, mLayoutThird}) {
            layout.setVisibility(layout == step ? View.VISIBLE : View.GONE);
        }
    }

    private void checkAccount() {
        String account = txtAccountName.getText().toString().trim();
        String captcha = txtRandCode.getText().toString().trim();
        // Both inputs are checked before any request, so no request goes out with an empty field.
        if (StringUtils.getInstance().isEmpty(account)) {
            showFailedToast("账号不能为空");
            return;
        } else if (StringUtils.getInstance().isEmpty(captcha)) {
            showFailedToast("图形验证码不能为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("verify_code", captcha);
        params.put("unique_id", uniqueId);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "checkAccount"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                JSONObject user = (JSONObject) response;
                // The phone is kept in mobile for sendCode and resetPassword, which both rely on
                // this step having succeeded.
                mobile = user.optString("mobile");
                txtAccountNumber.setText(user.optString("nickname"));
                // An 11-character number is masked in the middle, so 12345678901 becomes
                // 123****8901; any other length is shown unchanged.
                txtPhoneNumber.setText(mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
                showStep(mLayoutSecond);
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                showFailedToast(msg);
                // the server uses a captcha up with each try
                txtRandCode.setText("");
                uniqueId = SPCaptchaUtils.loadCaptcha(randomCodeView);
            }
        });
    }

    private void sendCode() {
        // Sends the code to the phone stored by checkAccount, and the server's message is shown
        // whether the send succeeds or fails.
        SPUserRequest.toSendCode("sms", "2", mobile, "", new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                showSuccessToast(msg);
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                showFailedToast(msg);
            }
        });
    }

    private void resetPassword() {
        String password = txtNewPwd.getText().toString();
        // Length is counted in chars and is not trimmed, so 6 to 18 inclusive passes: 5 fails and
        // 18 passes.
        if (password.length() < 6 || password.length() > 18) {
            showFailedToast("密码为6-18位");
            return;
        }
        String md5Str;
        try {
            // The password is hashed on the device before sending; if hashing throws, its message
            // is shown and nothing is sent.
            md5Str = SPUtils.md5WithAuthCode(password);
        } catch (Exception e) {
            showFailedToast(e.getMessage());
            return;
        }
        showLoadingSmallToast();
        // The hash is passed twice, once for each password argument, because this screen asks for
        // the password only once; the loading toast is hidden in both callbacks.
        SPUserRequest.toFindPassword(mobile, txtVerificationCode.getText().toString().trim(), "", md5Str, md5Str, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                hideLoadingSmallToast();
                showSuccessToast(msg);
                finish();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                hideLoadingSmallToast();
                showFailedToast(msg);
                // Any other error code keeps the third step visible so the user can try again.
                if (errorCode == -2) {
                    // a wrong SMS code: back to the step that asks for it
                    showStep(mLayoutSecond);
                }
            }
        });
    }
}
