/*
 * Reads a top-up amount, rounds it to two decimals and, if it is positive, opens
 * SPPayListActivityV2 with it.
 */
package com.pelsanor.mall.activity.person.catipal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.activity.common.SPPayListActivityV2;

import java.math.BigDecimal;

/**
 * 充值: the amount goes to the pay list as "account".
 */
public class SPTopUpActivity extends SPBaseActivity {
    Button mBtnSubmit;
    EditText txtTopUpMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setCustomerTitle(true, true, getString(R.string.top_up));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up);
        super.init();
    }

    @Override
    public void initEvent() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigDecimal money;
                try {
                    // The amount is rounded half up to cents: "12.345" becomes 12.35, and "0.004"
                    // becomes 0.00, which the sign check then rejects.
                    money = new BigDecimal(txtTopUpMoney.getText().toString().trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
                } catch (NumberFormatException e) {
                    // Empty or non-numeric text counts as zero, so it gets the same hint as a
                    // non-positive amount.
                    money = BigDecimal.ZERO;
                }
                if (money.signum() <= 0) {
                    showFailedToast(getString(R.string.hint_top_up_money));
                    return;
                }
                Intent intent = new Intent(SPTopUpActivity.this, SPPayListActivityV2.class);
                // toPlainString never uses an exponent, so an entry of "1E+3" is sent as
                // "1000.00".
                intent.putExtra("account", money.toPlainString());
                startActivity(intent);
            }
        });
    }
}
