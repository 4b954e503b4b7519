/*
 * Converts one points balance into another. The "status" intent extra selects mode "10" or any
 * other mode, and the mode decides the title, the icon, which balance and exchange rate are shown,
 * and the type (1 or 2) sent with the exchange. initData starts two independent requests, one for
 * balances and one for the rate, and each fills its labels when it answers. The button checks the
 * amount and password, submits them, and closes the screen on success. status is read in onCreate
 * before any other method uses it.
 */
package com.pelsanor.mall.activity.person.user;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPPersonRequest;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.utils.PointLengthFilter;
import com.pelsanor.mall.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报单换购
 */
public class DeclarationChangeActivity extends SPBaseActivity implements View.OnClickListener{

	private ImageView ivDeclarationChange;
	private TextView tvYue;
	private EditText etChangeNum,
					etChangePass;
	private Button btChange;
	private String status;
	private TextView tvDeclarationNoti,
					tvRate;
	/**
	 * This is the intent key for the mode. Only the value "10" selects the first mode; any other
	 * value is handled as mode 20.
	 */
	public static String DECLARSTATUS = "status";
	public static String DECLARSTATUS10 = "10";//报单
	public static String DECLARSTATUS20 = "20";//购物

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		status = getIntent().getStringExtra(DECLARSTATUS);
		// status has to be read here, before super.onCreate, because the title depends on it. A
		// missing extra leaves it null.
		if(status.equals(DECLARSTATUS10)) {
			super.setCustomerTitle(true, true, "换购报单积分");
		} else {
			super.setCustomerTitle(true, true, "换购购物积分");
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_declaration_change);
		super.init();
	}

	@Override
	public void initSubViews() {
		ivDeclarationChange = findViewById(R.id.iv_declaration_change);
		tvYue = findViewById(R.id.tv_declaration_yue);
		etChangeNum = findViewById(R.id.et_declaration_change_num);
		etChangePass = findViewById(R.id.et_declaration_change_pass);
		btChange = findViewById(R.id.bt_declaration_change);
		tvDeclarationNoti = findViewById(R.id.tv_declaration_noti);
		tvRate = findViewById(R.id.tv_declaration_change_rate);
		if(status.equals(DECLARSTATUS10) ) {
			ivDeclarationChange.setImageResource(R.drawable.icon_baodan);
		} else {
			ivDeclarationChange.setImageResource(R.drawable.icon_gouwu);
		}
	}

	@Override
	public void initData() {
		readIntegral();
		readGetChangeRate();
	}

	@Override
	public void initEvent() {
		btChange.setOnClickListener(this);

		// PointLengthFilter limits how many decimal places can be typed in the amount.
		InputFilter[] inputFilters = { new PointLengthFilter() };           //限制小数位数
		etChangeNum.setFilters(inputFilters);
	}

	@Override
	public void onClick(View v) {
		// The loading indicator appears only after both fields pass the non-empty checks. Each
		// result callback of the exchange request hides it again.
		if(StringUtils.getInstance().isEmpty(etChangeNum.getText().toString())) {
			showFailedToast("请输入金额");
			return;
		} else if(StringUtils.getInstance().isEmpty(etChangePass.getText().toString())) {
			showFailedToast("请输入密码");
			return;
		} else {
			showLoadingSmallToast();
		}
		switch (v.getId()) {
			case R.id.bt_declaration_change:
				if(status.equals(DECLARSTATUS10) ) { // 报单
					// Mode 10 sends type 1 and every other mode sends type 2. The amount is sent
					// as the typed text.
					readChangeIntegral(1, etChangeNum.getText().toString(), etChangePass.getText().toString());
				} else { // 购物
					readChangeIntegral(2, etChangeNum.getText().toString(), etChangePass.getText().toString());
				}
				break;
		}
	}

	private void readChangeIntegral(int type, String amount, String password) {
		SPUserRequest.readChangeIntegral(type, amount, password, new SPSuccessListener() {
			@Override
			public void onRespone(String msg, Object response) {
				hideLoadingSmallToast();
				showSuccessToast("操作成功");
				// The screen closes only on success; after a failure the user stays on it to
				// correct their input.
				DeclarationChangeActivity.this.finish();
			}
		}, new SPFailuredListener() {
			@Override
			public void onRespone(String strErrorMsg, int errorCode) {
				hideLoadingSmallToast();
				// A failure that has no message only hides the loading indicator.
				if (null != strErrorMsg) {
					showFailedToast(strErrorMsg);
				}
			}
		});
	}

	private void readIntegral() {
		SPPersonRequest.postIntegral(new SPSuccessListener() {

			@Override
			public void onRespone(String msg, Object response) {
				// If a key is missing, getString throws JSONException. The exception is caught
				// here, so the labels keep their previous text.
				JSONObject jsonObject = (JSONObject) response;
				try {
					if(status.equals(DECLARSTATUS10) ) { // 报单
						// In mode 10 the jlIntegral balance is shown. In other modes the
						// bdIntegral balance is shown, each with its own caption.
						tvYue.setText(jsonObject.getString("jlIntegral"));
						tvDeclarationNoti.setText("奖励积分");
					} else {
						tvDeclarationNoti.setText("报单积分");
						tvYue.setText(jsonObject.getString("bdIntegral"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new SPFailuredListener() {
			
			// A failed balance request leaves the labels as they are in the layout.
			@Override
			public void onRespone(String strErrorMsg, int errorCode) {
				
			}
		});
	}
	private void readGetChangeRate() {
		SPUserRequest.readGetChangeRate(new SPSuccessListener() {
			@Override
			public void onRespone(String msg, Object response) {
				JSONObject jsonObject = (JSONObject) response;
				try {
					if(status.equals(DECLARSTATUS10) ) { // 报单
						// The rate line depends on the mode. It uses balance_to_report in mode 10
						// and report_to_integral otherwise, so a value of "2" in mode 10 reads
						// "1积分=2报单积分".
						tvRate.setText(String.format("1积分=%s报单积分", jsonObject.getString("balance_to_report")));
					} else {
						tvRate.setText(String.format("1报单积分=%s购物积分", jsonObject.getString("report_to_integral")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new SPFailuredListener() {

			@Override
			public void onRespone(String strErrorMsg, int errorCode) {

			}
		});
	}
}
