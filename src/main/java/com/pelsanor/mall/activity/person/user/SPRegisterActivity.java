/*
 * Registers a new account from a phone number, an SMS code, a password typed twice and a picture
 * captcha. The captcha's id lives in uniqueId and is replaced each time a new picture loads: at
 * start, on a tap and after a failed submit. onViewClick handles the send-code and submit buttons
 * by id. A successful register stores the returned user as the login user, broadcasts the login
 * change and closes both the login screen and this one.
 */
package com.pelsanor.mall.activity.person.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.AppActivityManager;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.utils.SPCaptchaUtils;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;
import com.soubao.tpshop.utils.SPJsonUtil;

import org.json.JSONObject;

/**
 * 手机号 + 短信验证码 + 密码 + 图形验证码注册
 */
public class SPRegisterActivity extends SPBaseActivity {
    EditText phoneNumEdtv;
    EditText checkCodeEdtv;
    EditText passwordEdtv;
    EditText repasswordEdtv;
    EditText txtCapacheCode;
    Button submitBtn;
    Button sendCodeBtn;
    ImageButton imgViewPwd;
    ImageButton img_view_repwd;
    ImageView randomCodeView;

    /** The id of the captcha shown. */
    private String uniqueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setCustomerTitle(true, true, getString(R.string.register_title));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_password);
        super.init();
    }

    @Override
    public void initData() {
        // Keeps the id that comes with the first picture so a submit can send it with the typed
        // code.
        uniqueId = SPCaptchaUtils.loadCaptcha(randomCodeView);
    }

    @Override
    public void initEvent() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == randomCodeView) {
                    uniqueId = SPCaptchaUtils.loadCaptcha(randomCodeView);
                } else {
                    // Any clicked view other than the captcha is one of the two eye buttons:
                    // imgViewPwd toggles the password field, and the other button toggles the
                    // repeat field.
                    togglePassword(v == imgViewPwd ? passwordEdtv : repasswordEdtv, (ImageButton) v);
                }
            }
        };
        randomCodeView.setOnClickListener(listener);
        imgViewPwd.setOnClickListener(listener);
        img_view_repwd.setOnClickListener(listener);
    }

    private static void togglePassword(EditText edit, ImageButton button) {
        // The button's selected state serves as the show flag: it is flipped first and then read
        // to pick the transformation, so the icon and the text stay in step.
        button.setSelected(!button.isSelected());
        edit.setTransformationMethod(button.isSelected() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the switch.
        edit.setSelection(edit.length());
    }

    /**
     * The phone is read once because both buttons need it; only send_code_btn and submit_btn are
     * handled, and any other id does nothing.
     */
    public void onViewClick(View v) {
        String phone = phoneNumEdtv.getText().toString().trim();
        if (v.getId() == R.id.send_code_btn) {
            if (!SPUtils.isPhoneLegal(phone)) {
                showFailedToast("请输入正确的手机号");
                return;
            }
            // Only the phone format is checked before asking for the SMS code; the server's
            // message is shown whether the send succeeds or fails.
            SPUserRequest.toSendCode("sms", "6", phone, "", new SPSuccessListener() {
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
        } else if (v.getId() == R.id.submit_btn) {
            String code = checkCodeEdtv.getText().toString().trim();
            String password = passwordEdtv.getText().toString();
            String captcha = txtCapacheCode.getText().toString().trim();
            // Checks run in order and stop at the first failure, so only one message shows: a
            // valid phone with an empty code reports the code and never reaches the password
            // checks.
            if (!SPUtils.isPhoneLegal(phone)) {
                showFailedToast("请输入正确的手机号");
                return;
            } else if (StringUtils.getInstance().isEmpty(code)) {
                showFailedToast("验证码不能为空");
                return;
            } else if (password.length() < 6 || password.length() > 18) {
                showFailedToast("密码为6-18位");
                return;
            } else if (!password.equals(repasswordEdtv.getText().toString())) {
                showFailedToast("两次密码不一致");
                return;
            } else if (StringUtils.getInstance().isEmpty(captcha)) {
                showFailedToast("图形验证码不能为空");
                return;
            }
            RequestParams params = new RequestParams();
            params.put("mobile", phone);
            params.put("code", code);
            params.put("verify_code", captcha);
            params.put("unique_id", uniqueId);
            try {
                // Both the password and its repeat are hashed before sending; if either hash
                // throws, its message is shown and nothing is sent.
                params.put("password", SPUtils.md5WithAuthCode(password));
                params.put("password2", SPUtils.md5WithAuthCode(repasswordEdtv.getText().toString()));
            } catch (Exception e) {
                showFailedToast(e.getMessage());
                return;
            }
            showLoadingSmallToast();
            SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "register"), params, new SPSuccessListener() {
                @Override
                public void onRespone(String msg, Object response) {
                    hideLoadingSmallToast();
                    try {
                        // The reply is converted into an SPUser and stored as the login user; if
                        // the conversion throws, the error is shown and the screen stays open with
                        // no broadcast.
                        SPMobileApplication.getInstance().setLoginUser(SPJsonUtil.fromJsonToModel((JSONObject) response, SPUser.class));
                    } catch (Exception e) {
                        showFailedToast(e.getMessage());
                        return;
                    }
                    showSuccessToast(msg);
                    sendBroadcast(new Intent("com.pelsanor.mall.login_change"));
                    // Closes any open login screen as well as this one, since the user is now
                    // logged in.
                    AppActivityManager.getInstance().finishActivity(SPLoginActivity.class);
                    finish();
                }
            }, new SPFailuredListener() {
                @Override
                public void onRespone(String msg, int errorCode) {
                    hideLoadingSmallToast();
                    showFailedToast(msg);
                    // the server uses a captcha up with each try
                    uniqueId = SPCaptchaUtils.loadCaptcha(randomCodeView);
                }
            });
        }
    }
}
