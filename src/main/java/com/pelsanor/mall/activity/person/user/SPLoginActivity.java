/*
 * Logs a user in with an account and password. One click listener forwards to onClickListener,
 * which dispatches by view id to login, the register or find-password screens, a show-password
 * toggle or a social sign-in. login checks the input, hashes the password and sends it with this
 * device's push registration id. On success, the returned user becomes the app's login user, a
 * login-change broadcast goes out, the main screen opens and this one closes.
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
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;

import cn.jpush.android.api.JPushInterface;
import social.SocialSignIn;

/**
 * 账号密码登录
 */
public class SPLoginActivity extends SPBaseActivity {
    EditText txtPhoneNum;
    EditText txtPassword;
    Button btnLogin;
    TextView txtRegister;
    TextView txtForgetPwd;
    TextView txtTestAccount;
    TextView txtTestPwd;
    TextView qqIconTxt;
    TextView wxIconTxt;
    View wxView;
    View qqView;
    ImageButton imgViewPwd;

    /**
     * Whether the password is shown in plain text; each tap on the eye button flips it, and the
     * button's selected state mirrors it.
     */
    private boolean showPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setCustomerTitle(true, true, getString(R.string.login));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);
        super.init();
    }

    @Override
    public void initEvent() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener(v);
            }
        };
        btnLogin.setOnClickListener(listener);
        txtRegister.setOnClickListener(listener);
        txtForgetPwd.setOnClickListener(listener);
    }

    /**
     * Dispatches on view id; any id without a case falls to the empty default and does nothing.
     */
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.txt_register:
                startActivity(new Intent(this, SPRegisterActivityV2.class));
                break;
            case R.id.txt_forget_pwd:
                startActivity(new Intent(this, SPFindPasswordActivityV2.class));
                break;
            case R.id.img_view_pwd:
                showPassword = !showPassword;
                txtPassword.setTransformationMethod(showPassword ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                imgViewPwd.setSelected(showPassword);
                // Puts the cursor back at the end of the text after the transformation changes.
                txtPassword.setSelection(txtPassword.length());
                break;
            case R.id.qq_icon_txt:
                socialLogin(SocialSignIn.QQ);
                break;
            case R.id.wx_icon_txt:
                socialLogin(SocialSignIn.WECHAT);
                break;
            default:
        }
    }

    private void socialLogin(String platform) {
        // A null result from SocialSignIn.signIn counts as failure, and the message names the
        // platform; any other result shows nothing here.
        if (SocialSignIn.signIn(this, platform) == null) {
            showFailedToast(platform + "未登录");
        }
    }

    private void login() {
        String account = txtPhoneNum.getText().toString().trim();
        // Unlike the account, the password is not trimmed, so leading or trailing spaces are part
        // of it.
        String password = txtPassword.getText().toString();
        if (StringUtils.getInstance().isEmpty(account)) {
            showFailedToast("账号不能为空");
            return;
        }
        if (StringUtils.getInstance().isEmpty(password)) {
            showFailedToast("密码不能为空");
            return;
        }
        String md5Str;
        try {
            // The password is hashed before it leaves the device; if hashing throws, the exception
            // message is shown and no request is made.
            md5Str = SPUtils.md5WithAuthCode(password);
        } catch (Exception e) {
            showFailedToast(e.getMessage());
            return;
        }
        showLoadingSmallToast();
        // JPush's registration id for this app is sent along with the account and hash.
        SPUserRequest.toLoginFromUser(account, md5Str, "", JPushInterface.getRegistrationID(getApplicationContext()), new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                hideLoadingSmallToast();
                showSuccessToast("登录成功");
                // The cast assumes the success data is an SPUser. It is stored as the app-wide
                // login user before the broadcast, so receivers that read it find the new user.
                SPMobileApplication.getInstance().setLoginUser((SPUser) data);
                sendBroadcast(new Intent("com.pelsanor.mall.login_change"));
                // Opens the main screen, then finishes this one so Back does not return to the
                // login form.
                startActivity(new Intent(SPLoginActivity.this, SPMainActivity.class));
                finish();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                hideLoadingSmallToast();
                showFailedToast(msg);
            }
        });
    }
}
