/*
 * Registration screen that collects a phone number, an SMS verification code and a referrer, asks
 * the server to send the code, then posts all three to the user registration endpoint. Each of the
 * three text watchers calls invadateBtnUse, so the next button is enabled only while every field
 * is non-empty. Tapping send-code disables that button and starts CownDownTimerHandler, which
 * counts limitTime down once a second and re-enables the button when it reaches zero. A non-null
 * registration result is parsed into SPUser and stored as the application's login user. A
 * login-change broadcast is then sent, and both this activity and SPLoginActivityV2 are finished.
 */
package com.pelsanor.mall.activity.person.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.pelsanor.mall.utils.SPServerUtils;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;
import com.soubao.tpshop.utils.SPJsonUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SPRegisterActivityV2 extends SPBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.setCustomerTitle(true,true,getString(R.string.register_title));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // setContentView must come before this so the findViewById calls in initSubViews find
        // views in the inflated layout.
        super.init();
    }
    /**
     * Views looked up in initSubViews and then read by the watchers, the click handler and the
     * countdown handler.
     */
    EditText etPhone;
    EditText etCode;
    Button btSendcode;
    TextView tvCodeError;
    TextView tvPhoneError;
    Button registerNextbtn;
    EditText etTuijianren;
    @Override
    public void initData() {

    }

    @Override
    public void initSubViews() {
        etPhone = findViewById(R.id.et_register_phone);
        etCode = findViewById(R.id.et_register_phone_code);
        btSendcode = findViewById(R.id.bt_register_sendcode);
        tvCodeError = findViewById(R.id.tv_register_phone_code_error);
        tvPhoneError = findViewById(R.id.tv_register_phone_error);
        registerNextbtn = findViewById(R.id.register_nextbtn);

        etTuijianren = findViewById(R.id.et_register_tuijianren);
    }
    @Override
    public void initEvent() {
        // Both buttons share onClick, which tells them apart by view id.
        btSendcode.setOnClickListener(this);
        registerNextbtn.setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strPhone = s.toString();
                // At exactly 11 characters the number is checked with SPUtils.isPhoneLegal, which
                // shows or hides the error label. Lengths 1 to 10 leave the label as it is, and an
                // empty field hides it. Longer input loses its last character through setText,
                // which runs this watcher again, so 13 pasted characters shrink to 12 and then 11,
                // where the check runs.
                if(strPhone.length() == 11){
                    if(SPUtils.isPhoneLegal(s.toString())){
                        tvPhoneError.setVisibility(View.INVISIBLE);
                    }else {
                        tvPhoneError.setText("*请输入正确的手机号");
                        tvPhoneError.setVisibility(View.VISIBLE);
                    }
                }else if(s.toString().length() > 11){
                    // Trim input that grows past 11 digits
                    etPhone.setText(strPhone.substring(0,strPhone.length() - 1));
                }else if(strPhone.length() > 0){

                }else {
                    tvPhoneError.setVisibility(View.INVISIBLE);
                }
                // Runs on every change, including each pass caused by the trimming setText.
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
                invadateBtnUse();
                // Any edit of the code hides a code error left by the send-code failure callback.
                tvCodeError.setVisibility(View.INVISIBLE);
            }
        });

        etTuijianren.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                invadateBtnUse();

            }
        });

    }
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.bt_register_sendcode:
                // An empty phone stops here, before the countdown starts or any request is sent.
                if(StringUtils.getInstance().isEmpty(etPhone.getText().toString())){
                    showFailedToast("手机号不能为空");
                    return;
                }
                // Created on the first send and reused afterwards. Handler() binds to the calling
                // thread's Looper, here the UI thread, so handleMessage can update the button.
                if(cownDownTimerHandler == null){
                    cownDownTimerHandler = new CownDownTimerHandler(this);
                }
                // Only the countdown handler re-enables this button, once limitTime runs out,
                // whatever the request's outcome.
                btSendcode.setEnabled(false);
                cownDownTimerHandler.sendEmptyMessage(0);

                // The success callback is empty, so on success the running countdown is the only
                // feedback.
                SPUserRequest.toSendCode("sms","6",etPhone.getText().toString(),"",new SPSuccessListener() {
                    @Override
                    public void onRespone(String strResult,Object obj) {

                    }
                },new SPFailuredListener(){
                    @Override
                    public void onRespone(String errormsg,int errorno){
                        // Error number -1 shows the message under the phone field and -2 under the
                        // code field. Other numbers change nothing, and a null message leaves the
                        // label's earlier text showing.
                        if(errorno == -1){
                            tvPhoneError.setVisibility(View.VISIBLE);
                            if(errormsg != null){
                                tvPhoneError.setText(errormsg);
                            }
                        }else if(errorno == -2){
                            tvCodeError.setVisibility(View.VISIBLE);
                            if(errormsg != null){
                                tvCodeError.setText(errormsg);
                            }
                        }
                    }
                });
                break;
            case R.id.register_nextbtn:
                // The fields are checked in screen order, and the first empty one stops the click
                // with its own toast.
                if(StringUtils.getInstance().isEmpty(etPhone.getText().toString())){
                    showFailedToast("手机号不能为空");
                    return;
                }else if(StringUtils.getInstance().isEmpty(etCode.getText().toString())){
                    showFailedToast("验证码不能为空");
                    return;
                }else if(StringUtils.getInstance().isEmpty(etTuijianren.getText().toString())){
                    showFailedToast("推荐人不能为空");
                    return;
                }
                // The loading indicator is hidden again in both the success and the failure
                // callback.
                showLoadingSmallToast();
                String url = SPMobileHttptRequest.getRequestUrl("api","user","reg");
                RequestParams params = new RequestParams();
                // Form keys sent are mobile, code and agent, the last taken from the referrer
                // field.
                params.put("mobile",etPhone.getText().toString());
                params.put("code",etCode.getText().toString());
                params.put("agent",etTuijianren.getText().toString());
                SPBaseRequest.postRequest(url, params, new SPSuccessListener(){
                    @Override
                    public void onRespone(String strResult,Object obj) {
                        hideLoadingSmallToast();
                        // A null result only hides the loading indicator and leaves this screen
                        // open.
                        if (obj != null) {
                            showSuccessToast("登录成功");
                            SPUser loginUser = null;
                            try {
                                // If parsing throws, the trace is printed, loginUser stays null,
                                // and that null is what setLoginUser receives.
                                loginUser = SPJsonUtil.fromJsonToModel((JSONObject) obj, SPUser.class);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SPMobileApplication.getInstance().setLoginUser(loginUser);
                            // Notifies any receiver registered for this action that the login
                            // state changed.
                            sendBroadcast(new Intent("com.pelsanor.mall.login_change"));
                            // Both the registration and the login screens are closed, so the user
                            // lands on whatever was below them.
                            AppActivityManager.getInstance().finishActivity(SPRegisterActivityV2.class);
                            AppActivityManager.getInstance().finishActivity(SPLoginActivityV2.class);
                        }
                    }
                },new SPFailuredListener(){
                    @Override
                    public void onRespone(String errormsg,int errorno){
                        hideLoadingSmallToast();
                        // With a null message no toast is shown.
                        if(errormsg != null){
                            showFailedToast(errormsg);}
                    }
                });
                break;
            default:
        }
    }
    /**
     * Seconds left on the send-code countdown. It is read from SPServerUtils when the activity is
     * built and again at each reset, and CownDownTimerHandler changes it directly.
     */
    private int limitTime = SPServerUtils.getSmsTimeOut();
    private CownDownTimerHandler cownDownTimerHandler;
    private void invadateBtnUse(){

        // The button is enabled only when phone, code and referrer are all non-empty; any one
        // empty disables it.
        if(StringUtils.getInstance().isEmpty(etPhone.getText().toString()) || StringUtils.getInstance().isEmpty(etCode.getText().toString()) || StringUtils.getInstance().isEmpty(etTuijianren.getText().toString())){
            registerNextbtn.setEnabled(false);
        }else {
            registerNextbtn.setEnabled(true);
        }
    }
    /**
     * The handler is static and holds the activity only weakly, so pending delayed messages do not
     * keep a finished activity alive. Once the activity is gone, the message is dropped and the
     * countdown chain stops.
     */
    static class CownDownTimerHandler extends Handler {

        WeakReference<SPRegisterActivityV2> mWeakActivity;

        CownDownTimerHandler(SPRegisterActivityV2 activity) {

            mWeakActivity = new WeakReference<SPRegisterActivityV2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SPRegisterActivityV2 activity = mWeakActivity.get();
            if (activity != null) {
                // With a timeout of 60, the immediate first message shows 59S, and each later
                // message a second apart shows one less. The message that reaches 0 resets
                // limitTime and restores the button, about 59 seconds after the tap.
                activity.limitTime--;
                if(activity.limitTime > 0){
                    // The next tick is queued only while time remains, so the chain ends at zero.
                    activity.cownDownTimerHandler.sendEmptyMessageDelayed(0,1000);
                    activity.btSendcode.setText(String.format("%sS",activity.limitTime));
                }else {
                    activity.limitTime = SPServerUtils.getSmsTimeOut();
                    activity.btSendcode.setEnabled(true);
                    activity.btSendcode.setText("获取验证码");
                }
            }
        }
    }
}
