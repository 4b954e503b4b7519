/*
 * Runs a login screen with two modes, phone plus SMS code and account plus password, switched by
 * two icons that swap which form is visible. Watchers on each input validate as the user types and
 * call invadateBtnUse, which enables the login button only when the visible form is complete and
 * valid; the account name also needs a server check before accountIsOk turns true. Sending a code
 * starts CownDownTimerHandler, which counts limitTime down each second while the send button stays
 * disabled. A successful login stores the user, broadcasts a login-change intent, then opens the
 * main screen or finishes, depending on the KEY_FROM extra.
 */
package com.pelsanor.mall.activity.person.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPPersonRequest;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.utils.SPServerUtils;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;
import com.soubao.tpshop.utils.SPStringUtils;

import java.lang.ref.WeakReference;

/**
 * Handles every click itself through onClick, which dispatches on the view id.
 */
public class SPLoginActivityV2 extends SPBaseActivity implements View.OnClickListener{

    ImageView ivLoginPhone;
    ImageView ivLoginUser;
    TextView tvLoginPhone;
    TextView tvLoginUser;
    ConstraintLayout cslPhoneLayout,cslUserLayout;
    TextView tPhoneError,tvPhoneCodeError;
    LinearLayout llRegistervisiter;
    ImageView ivLoginBottomPic;
    EditText etAccount,etAccountPassword;
    TextView tvForgetpassword;
    Button btSendcode,btNextbtn;
    EditText etCode,etPhone;
    TextView tvVisterRegister;
    ImageView ivAccountError,ivPasswordError;
    TextView tvLoginRegister;


    /**
     * Set while a name-check request is in flight, so further account edits do not start
     * overlapping requests; both callbacks of requestChckName clear it.
     */
    private boolean isCheckingName = false;
    /**
     * True only after a name check accepts the account text; any edit that empties the field or
     * leaves the 6 to 18 range resets it, which keeps the login button disabled in account mode.
     */
    private boolean accountIsOk = false;

    private CownDownTimerHandler cownDownTimerHandler;
    /**
     * Seconds left on the send-code countdown; the handler decrements it and restores the server
     * timeout when it reaches zero, ready for the next send.
     */
    private int limitTime = SPServerUtils.getSmsTimeOut();
    /**
     * Intent extra key read in initData; a value that SPStringUtils.isEmpty does not treat as
     * empty makes loginSuccess finish this screen instead of opening the main activity.
     */
    public static String KEY_FROM = "from";
    private String fromActivity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true,true,"登录");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The views looked up by id in initSubViews come from this layout, so setContentView has
        // to run before those lookups.
        init();
    }

    @Override
    public void initSubViews() {
        ivLoginPhone = findViewById(R.id.iv_login_phone);
        ivLoginUser = findViewById(R.id.iv_login_user);
        cslPhoneLayout = findViewById(R.id.csl_login_phone);
        cslUserLayout = findViewById(R.id.csl_login_user);

        etCode = findViewById(R.id.et_login_phone_code);
        etPhone = findViewById(R.id.et_login_phone);
        btSendcode = findViewById(R.id.bt_login_sendcode);
        btNextbtn = findViewById(R.id.membership_nextbtn);
        tPhoneError = findViewById(R.id.tv_login_phone_error);
        tvPhoneCodeError = findViewById(R.id.tv_login_phone_code_error);

        tvLoginPhone = findViewById(R.id.tv_login_phone);
        tvLoginUser = findViewById(R.id.tv_login_user);
        llRegistervisiter = findViewById(R.id.ll_login_bottom_register_visiter);
        ivLoginBottomPic = findViewById(R.id.iv_login_bottom_pic);

        etAccount = findViewById(R.id.et_login_account);
        etAccountPassword = findViewById(R.id.et_login_account_password);
        tvForgetpassword = findViewById(R.id.tv_login_forgetpassword);
        ivAccountError = findViewById(R.id.iv_membership_first_account_error);
        ivPasswordError=findViewById(R.id.iv_membership_first_password_error);

        tvVisterRegister = findViewById(R.id.tv_vister_register);
        tvLoginRegister = findViewById(R.id.tv_login_register);
    }

    @Override
    public void initData() {
        // Null when the caller passed no extra; loginSuccess only asks whether it is empty.
        fromActivity = getIntent().getStringExtra(KEY_FROM);
    }

    @Override
    public void initEvent() {
        ivLoginPhone.setOnClickListener(this);
        ivLoginUser.setOnClickListener(this);
        btSendcode.setOnClickListener(this);
        btNextbtn.setOnClickListener(this);
        tvVisterRegister.setOnClickListener(this);
        tvLoginRegister.setOnClickListener(this);
        tvForgetpassword.setOnClickListener(this);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String phoneStr = s.toString();
                // Only a full 11-character entry is checked for legality; shorter non-empty input
                // leaves the error label as it was.
                if (phoneStr.length() == 11){
                    if (SPUtils.isPhoneLegal(s.toString())){
                        tPhoneError.setVisibility(View.INVISIBLE);
                    }else {
                        tPhoneError.setText("*请输入正确的手机号");
                        tPhoneError.setVisibility(View.VISIBLE);
                    }
                }else if (s.toString().length()>11){
                    // Input past 11 characters loses its last character, and setText fires this
                    // watcher again with the shorter text; a 13-character paste is trimmed twice
                    // through nested calls down to 11, then checked for legality.
                    etPhone.setText(phoneStr.substring(0,phoneStr.length()-1));
                }else if (phoneStr.length()<=0){
                    tPhoneError.setVisibility(View.INVISIBLE);
                }
                // Runs on every change, including each nested call after a trim, so the button
                // state follows the final text.
                invadateBtnUse();
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the code hides an earlier code error before the button is
                // re-evaluated.
                tvPhoneCodeError.setVisibility(View.INVISIBLE);
                invadateBtnUse();
            }
        });

        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A length of 6 to 18 inclusive goes to the server for checking; 5 or 19
                // characters shows the error icon at once without a request.
                if (!StringUtils.getInstance().isEmpty(s.toString())){
                    if (s.toString().length() >= 6 && s.toString().length() <= 18){
                        // While a check is in flight this edit starts no new request; the pending
                        // result will set accountIsOk and the icon.
                        if (isCheckingName){
                            return;
                        }
                        isCheckingName = true;
                        requestChckName(s.toString());
                    }else {
                        ivAccountError.setVisibility(View.VISIBLE);
                        ivAccountError.setImageResource(R.drawable.icon_member_error);
                        accountIsOk = false;
                        invadateBtnUse();
                    }
                }else {
                    accountIsOk = false;
                    ivAccountError.setVisibility(View.INVISIBLE);
                    invadateBtnUse();
                }

            }
        });

        etAccountPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the password hides the wrong-password icon shown after error code -2.
                ivPasswordError.setVisibility(View.INVISIBLE);
                invadateBtnUse();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The phone tab shows its form and the visitor and register row and hides the account
            // form; the button is re-evaluated because its rule depends on which form is visible.
            case R.id.iv_login_phone:
                //手机号登录
                tvLoginPhone.setTextColor(ContextCompat.getColor(this,R.color.zi_8C75B3));
                tvLoginUser.setTextColor(ContextCompat.getColor(this,R.color.gray_bebebe));
                ivLoginUser.setImageResource(R.drawable.icon_login_user);
                ivLoginPhone.setImageResource(R.drawable.icon_login_phone_zi);
                ivLoginBottomPic.setImageResource(R.drawable.icon_bottom_phone);
                cslPhoneLayout.setVisibility(View.VISIBLE);
                llRegistervisiter.setVisibility(View.VISIBLE);
                cslUserLayout.setVisibility(View.GONE);
                invadateBtnUse();
                break;
            // Account mode hides the visitor and register row as well as the phone form.
            case R.id.iv_login_user:
                //账号登录
                tvLoginPhone.setTextColor(ContextCompat.getColor(this,R.color.gray_bebebe));
                tvLoginUser.setTextColor(ContextCompat.getColor(this,R.color.zi_8C75B3));
                ivLoginUser.setImageResource(R.drawable.icon_login_user_zi);
                ivLoginPhone.setImageResource(R.drawable.icon_login_phone);
                ivLoginBottomPic.setImageResource(R.drawable.icon_bottom_user);
                cslUserLayout.setVisibility(View.VISIBLE);
                llRegistervisiter.setVisibility(View.GONE);
                cslPhoneLayout.setVisibility(View.GONE);
                invadateBtnUse();
                break;
            case R.id.bt_login_sendcode:
                //获取验证码
                if (StringUtils.getInstance().isEmpty(etPhone.getText().toString())){
                    showFailedToast("手机号不能为空");
                    return;
                }
                // Created on the first send and reused afterwards; it is built on the thread
                // running onClick, so its handleMessage runs on the main thread where views may be
                // updated.
                if (cownDownTimerHandler == null){
                    cownDownTimerHandler = new CownDownTimerHandler(this);
                }
                // The button stays disabled until the countdown ends; the message sent here starts
                // it right away, before the request goes out, and a failed request does not stop
                // it.
                btSendcode.setEnabled(false);
                cownDownTimerHandler.sendEmptyMessage(0);
                SPUserRequest.toSendCode("sms", "6", etPhone.getText().toString(), "", new SPSuccessListener() {
                    @Override
                    public void onRespone(String response, Object data) {

                    }
                }, new SPFailuredListener() {
                    @Override
                    public void onRespone(String message, int errorCode) {
                        // A server message lands in the phone error label, and a visible label
                        // blocks the login button until the phone field is edited to a legal 11
                        // digits or emptied.
                        if (!StringUtils.getInstance().isEmpty(message)){
                            tPhoneError.setVisibility(View.VISIBLE);
                            tPhoneError.setText(message);
                        }
                    }
                });
                break;
            // The visible form decides which login runs, the same test invadateBtnUse uses.
            case R.id.membership_nextbtn:
                //登录
                if (cslPhoneLayout.getVisibility() == View.VISIBLE){
                    //手机登录
                    loginFromPhone(etPhone.getText().toString(),etCode.getText().toString());

                }else {
                    loginFromUser(etAccount.getText().toString(),etAccountPassword.getText().toString());
                }
                break;
            case R.id.tv_vister_register:
                //游客注册
                Intent intent = new Intent(this,SPMainActivity.class);
                intent.putExtra("selectIndex",0);
                startActivity(intent);
                break;
            case R.id.tv_login_register:
                //注册
                startActivity(new Intent(this,SPRegisterActivityV2.class));
                break;
            case R.id.tv_login_forgetpassword:
                //重置密码
                startActivity(new Intent(this,SPFindPasswordActivityV2.class));
                break;
            default:
                break;

        }
    }

    /**
     * Recomputes the login button from the visible form: phone mode needs both fields non-empty
     * and the phone error label INVISIBLE, account mode needs both fields non-empty and
     * accountIsOk. Every edit, tab switch and name-check result calls this, so any new path that
     * changes those inputs must call it too.
     */
    private void invadateBtnUse(){
        if (cslPhoneLayout.getVisibility() == View.VISIBLE){
            if (!StringUtils.getInstance().isEmpty(etPhone.getText().toString()) && !StringUtils.getInstance().isEmpty(etCode.getText().toString()) && tPhoneError.getVisibility() == View.INVISIBLE){
                btNextbtn.setEnabled(true);
            }else {
                btNextbtn.setEnabled(false);
            }
        }else {

            if (!StringUtils.getInstance().isEmpty(etAccount.getText().toString()) && !StringUtils.getInstance().isEmpty(etAccountPassword.getText().toString())
                    && accountIsOk){
                btNextbtn.setEnabled(true);
            }else {
                btNextbtn.setEnabled(false);
            }
        }
    }

    /**
     * 请求账户是否存在
     */
    private void  requestChckName(String nameStr){
        // The success callback casts data to int, so the request must deliver an Integer; a state
        // of 1 shows the error icon, any other value sets accountIsOk and shows the tick icon.
        SPPersonRequest.checkNickname(nameStr, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object data) {
                int nickState = (int) data;
                isCheckingName = false;
                if(nickState != 1){
                    accountIsOk = true;
                    ivAccountError.setVisibility(View.VISIBLE);
                    ivAccountError.setImageResource(R.drawable.icon_member_gougou);
                }else {
                    accountIsOk = false;
                    ivAccountError.setVisibility(View.VISIBLE);
                    ivAccountError.setImageResource(R.drawable.icon_member_error);
                }
                invadateBtnUse();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String message, int errorCode) {
                // Clearing the flag here too lets later edits start a fresh check after a failed
                // request.
                isCheckingName = false;
                accountIsOk = true;
                ivAccountError.setVisibility(View.VISIBLE);
                ivAccountError.setImageResource(R.drawable.icon_member_gougou);
                invadateBtnUse();
            }
        });
    }
    /**
     * 帐号登录
     */
    private void loginFromUser(String account,String passWord){

        if(StringUtils.getInstance().isEmpty(account)){
            showFailedToast("账号不能为空");
            return;
        }
        if(StringUtils.getInstance().isEmpty(passWord)){
            showFailedToast("密码不能为空");
            return;
        }

        String md5Str = passWord;

        try {
            md5Str = SPUtils.md5WithAuthCode(passWord);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Both callbacks hide the loading toast, so each outcome of the request removes it.
        showLoadingSmallToast();

        // The device's JPush registration id is sent along with the account and hashed password.
        SPUserRequest.toLoginFromUser(account,md5Str,"", JPushInterface.getRegistrationID(getApplicationContext()), new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object data) {
                hideLoadingSmallToast();
                // Only non-null data counts as success; a success callback with null data just
                // hides the loading toast and leaves the screen as it is.
                if (data != null){
                    showSuccessToast("登录成功");
                    SPUser user = (SPUser) data;
                    SPMobileApplication.getInstance().setLoginUser(user);
                    // The broadcast goes out after the user is stored in the application, then
                    // navigation follows.
                    sendBroadcast(new Intent("com.pelsanor.mall.login_change"));

                    loginSuccess();
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String message, int errorCode) {
                hideLoadingSmallToast();
                if (message != null){
                    showFailedToast(message);
                }
                // Only code -2 marks the password field; other errors show just the toast.
                if (errorCode == - 2){
                    //密码错误
                    ivPasswordError.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * 手机号登录
     */
    private void loginFromPhone(String account,String code){
        // Phone login follows the same path as account login but sends the SMS code and marks no
        // field on failure.
        if(StringUtils.getInstance().isEmpty(account)){
            showFailedToast("手机号码不能为空");
            return;
        }
        if(StringUtils.getInstance().isEmpty(code)){
            showFailedToast("验证码不能为空");
            return;
        }

        showLoadingSmallToast();

        SPUserRequest.toLoginFromPhone(account,code,"", JPushInterface.getRegistrationID(getApplicationContext()), new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object data) {
                hideLoadingSmallToast();
                if (data != null){
                    showSuccessToast("登录成功");
                    SPUser user = (SPUser) data;
                    SPMobileApplication.getInstance().setLoginUser(user);
                    sendBroadcast(new Intent("com.pelsanor.mall.login_change"));

                    loginSuccess();
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String message, int errorCode) {
                hideLoadingSmallToast();
                if (message != null){
                    showFailedToast(message);
                }
            }
        });
    }
    /**
     * 登录成功 跳转主页面
     */
    private void loginSuccess(){
        // Without a KEY_FROM value the main activity is started; otherwise this screen finishes
        // and returns to the screen below it on the back stack.
        if(SPStringUtils.isEmpty(fromActivity)){
            Intent intent = new Intent();
            intent.setClass(SPLoginActivityV2.this, SPMainActivity.class);
            startActivity(intent);
        }else{
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static and holding a WeakReference, so queued delayed messages do not keep the activity
     * reachable; once it has been collected, a tick does nothing and the countdown stops.
     */
    static class CownDownTimerHandler extends Handler{
        WeakReference<SPLoginActivityV2> mWeakActivity;

        CownDownTimerHandler(SPLoginActivityV2 act){
            mWeakActivity = new WeakReference<SPLoginActivityV2>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SPLoginActivityV2 activity = mWeakActivity.get();
            if(activity != null){
                // Each tick subtracts one; above zero it schedules the next tick in 1000 ms and
                // shows the count, at zero it restores limitTime and re-enables the button. With a
                // timeout of 60, the immediate first tick shows 59S, the tick 58 seconds later
                // shows 1S, and the next one re-enables sending about 59 seconds after the tap.
                activity.limitTime --;
                if(activity.limitTime > 0){
                    activity.cownDownTimerHandler.sendEmptyMessageDelayed(0, 1000);
                    activity.btSendcode.setText(String.format("%sS", activity.limitTime));
                }else{
                    activity.limitTime = SPServerUtils.getSmsTimeOut();
                    activity.btSendcode.setEnabled(true);
                    activity.btSendcode.setText("获取验证码");
                }
            }
        }
    }
}
