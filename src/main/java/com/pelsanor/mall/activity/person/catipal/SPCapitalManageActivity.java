/*
 * Shows the account balance and the frozen balance, fetched from the server each time the screen
 * comes to the front. Balance detail and recharge history open FinancingActivity on its default
 * page, point detail opens it with FINANCEINDEX "1", and withdraw history opens
 * WithdrawRecordActivity.
 */
package com.pelsanor.mall.activity.person.catipal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.activity.person.user.FinancingActivity;
import com.pelsanor.mall.activity.person.user.WithdrawRecordActivity;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;

import org.json.JSONObject;

/**
 * 资金管理: the balance and the frozen balance; the detail entries open their lists.
 */
public class SPCapitalManageActivity extends SPBaseActivity {
    TextView txtFrozenBalance;
    TextView txtBalanceValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setCustomerTitle(true, true, getString(R.string.capital_manage));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_manage);
        super.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asking in onResume rather than once in onCreate refreshes the amounts whenever the user
        // comes back to this screen from another one.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "getCapital"), null, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                JSONObject capital = (JSONObject) response;
                // optString yields an empty string for a missing key, and the label then reads
                // just "¥".
                txtBalanceValue.setText("¥" + capital.optString("user_money"));
                txtFrozenBalance.setText("¥" + capital.optString("frozen_money"));
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                showFailedToast(msg);
            }
        });
    }

    public void viewClicked(View v) {
        switch (v.getId()) {
            case R.id.capital_balance_detail:
            // Both entries lead to the same screen, with no extra.
            case R.id.capital_recharge_history:
                startActivity(new Intent(this, FinancingActivity.class));
                break;
            case R.id.capital_point_detail:
                Intent intent = new Intent(this, FinancingActivity.class);
                // The index is passed as the string "1", not as an int.
                intent.putExtra(FinancingActivity.FINANCEINDEX, "1");
                startActivity(intent);
                break;
            case R.id.capital_withdraw_history:
                startActivity(new Intent(this, WithdrawRecordActivity.class));
                break;
            default:
        }
    }
}
