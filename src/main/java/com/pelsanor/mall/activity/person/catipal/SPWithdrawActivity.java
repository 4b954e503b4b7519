/*
 * Collects withdrawal details and a picture captcha, checks that each field is filled, then posts
 * them with the captcha's id. On success the screen closes. On failure it clears the typed code
 * and loads a new captcha, so every submit pairs a fresh code with the id of the picture it came
 * from.
 */
package com.pelsanor.mall.activity.person.catipal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.utils.SPCaptchaUtils;
import com.pelsanor.mall.utils.StringUtils;

/**
 * 提现: card, owner, amount, bank and the picture code go to the server, which checks the balance
 * and records the request.
 */
public class SPWithdrawActivity extends SPBaseActivity {
    EditText editCardNumber;
    EditText editCardOwer;
    EditText editBalance;
    EditText editBank;
    EditText editCode;
    ImageView imgCode;
    Button btnSubmit;

    /** The id of the captcha shown. */
    private String uniqueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setCustomerTitle(true, true, getString(R.string.withdraw));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        super.init();
    }

    @Override
    public void initData() {
        uniqueId = SPCaptchaUtils.loadCaptcha(imgCode);
    }

    @Override
    public void initEvent() {
        imgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture loads another captcha and its new id.
                uniqueId = SPCaptchaUtils.loadCaptcha(imgCode);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // fields and hints are paired by index. The first empty field, in this order, shows its
        // own hint and stops the submit.
        EditText[] fields = {editCardNumber, editCardOwer, editBalance, editBank, editCode};
        int[] hints = {R.string.hint_card_number, R.string.hint_card_owner, R.string.hint_withdraw_money, R.string.hint_bank, R.string.hint_captcha};
        // Text is trimmed first, so a field of only spaces counts as empty.
        for (int i = 0; i < fields.length; i++) {
            if (StringUtils.getInstance().isEmpty(fields[i].getText().toString().trim())) {
                showFailedToast(getString(hints[i]));
                return;
            }
        }
        // The parameter values are the same trimmed strings that passed the empty check.
        RequestParams params = new RequestParams();
        params.put("bank_card", editCardNumber.getText().toString().trim());
        params.put("realname", editCardOwer.getText().toString().trim());
        params.put("money", editBalance.getText().toString().trim());
        params.put("bank_name", editBank.getText().toString().trim());
        params.put("verify_code", editCode.getText().toString().trim());
        params.put("unique_id", uniqueId);
        // The loading toast is hidden on both success and failure.
        showLoadingSmallToast();
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "withdrawals"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                hideLoadingSmallToast();
                showSuccessToast(msg);
                // The server's message is shown before the screen closes.
                finish();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                hideLoadingSmallToast();
                showFailedToast(msg);
                // the server uses a captcha up with each try
                editCode.setText("");
                uniqueId = SPCaptchaUtils.loadCaptcha(imgCode);
            }
        });
    }
}
