/*
 * Sends an SMS code to the logged-in user's mobile and runs a per-second countdown on the send
 * button. Tapping the code button disables it, starts the countdown at once and fires the request.
 * If the request fails, the countdown is cancelled and the button is restored. limitTime is shared
 * by the click handler, the failure callback and the static handler, which reaches the activity
 * through a weak reference.
 */
package com.pelsanor.mall.activity.person.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.utils.SPServerUtils;

import java.lang.ref.WeakReference;

public class BankCardSettingActivity extends SPBaseActivity implements View.OnClickListener{
	Button btSave,		///////保存
		btSendcode;	///////获取验证码
	
	private CownDownTimerHandler cownDownTimerHandler;
	/**
	 * Seconds left in the countdown. It is reset to the server's SMS timeout whenever the
	 * countdown ends or the request fails.
	 */
	private int limitTime = SPServerUtils.getSmsTimeOut();									//倒计时秒数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setCustomerTitle(true, true, "银行卡设置");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card_setting);
		super.init();
	}
	
	@Override
	public void initSubViews() {
		btSave = findViewById(R.id.bt_bank_card_setting_save);
		btSendcode = findViewById(R.id.bt_bank_card_setting_code);
	}

	@Override
	public void initEvent() {
		btSave.setOnClickListener(this);
		btSendcode.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_bank_card_setting_code:
			SPUser loginUser = SPMobileApplication.getInstance().getLoginUser();
			//////发送验证码
			if (cownDownTimerHandler == null){
				cownDownTimerHandler = new CownDownTimerHandler(this);
			}
			////////按钮无效
			btSendcode.setEnabled(false);
			// The first tick runs immediately. With a 60-second timeout, the label goes straight
			// to "59S".
			cownDownTimerHandler.sendEmptyMessage(0);
			SPUserRequest.toSendCode("sms", "-1", loginUser.getMobile(), "",new SPSuccessListener() {
				@Override
				public void onRespone(String msg, Object response) {
				}
			},new SPFailuredListener() {
				@Override
				public void onRespone(String strErrorMsg, int errorCode) {
					// No code was sent: the countdown stops and the button can be tapped again.
					showFailedToast(strErrorMsg);
					// Removing the queued delayed tick stops the handler from rescheduling itself.
					cownDownTimerHandler.removeMessages(0);
					limitTime = SPServerUtils.getSmsTimeOut();
					btSendcode.setEnabled(true);
					btSendcode.setText("获取验证码");
				}
			});
			break;
		}
	}

	/**
	 * The handler is static and holds the activity weakly, so queued delayed messages do not keep
	 * a closed screen in memory. Once the activity is collected, ticks do nothing.
	 */
	static class CownDownTimerHandler extends Handler {
		WeakReference<BankCardSettingActivity> mWeakActivity;

		CownDownTimerHandler(BankCardSettingActivity activity) {
			mWeakActivity = new WeakReference<BankCardSettingActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BankCardSettingActivity activity = mWeakActivity.get();

			if (activity != null) {
				// Each tick decrements before it checks. From 60, the button shows 59S down to 1S.
				// When the count reaches 0, the counter is reset, the button is enabled again, and
				// no further tick is queued.
				activity.limitTime--;
				if (activity.limitTime > 0) {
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
