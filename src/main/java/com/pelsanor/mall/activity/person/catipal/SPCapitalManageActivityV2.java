/*
 * Shows the account's three point balances and routes taps to related account screens. onCreate
 * sets the title and layout, then hands off to the base class's init. The overridden hooks look up
 * the views, start the balance request and attach this activity as click listener for two buttons
 * and two rows. readIntegral shows its results asynchronously through the success and failure
 * listeners, and both listeners hide the loading toast that initData shows.
 */
package com.pelsanor.mall.activity.person.catipal;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.activity.person.user.FinancingActivity;
import com.pelsanor.mall.activity.person.user.IntegrationExChangeActivity;
import com.pelsanor.mall.activity.person.user.WithdrawErrorActivity;
import com.pelsanor.mall.activity.person.user.WithdrawRecordActivity;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPPersonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SPCapitalManageActivityV2 extends SPBaseActivity implements View.OnClickListener {
    TextView tvBaodan,tvjiangli,tvGouwu;
    Button btJifenhuzhuan,btTixian;
    ConstraintLayout cslCaiwumingxi,csltixianjilu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title settings are passed to the base class before super.onCreate runs, so keep this
        // call first.
        super.setCustomerTitle(true,true,"账户详情");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capitalmanager);
        super.init();
    }
    @Override
    public void initSubViews() {
        tvBaodan= findViewById(R.id.tv_capitalmanager_baodan);
        tvjiangli= findViewById(R.id.tv_capitalmanager_jiangli);
        tvGouwu= findViewById(R.id.tv_capitalmanager_gouwu);
        btJifenhuzhuan= findViewById(R.id.bt_cpitalmanager_jifenhuzhuan);
        btTixian= findViewById(R.id.bt_cpitalmanager_tixian);
        cslCaiwumingxi=findViewById(R.id.csl_capitalmanager_caiwumingxi);
        csltixianjilu=findViewById(R.id.csl_capitalmanager_tixianjilu);
    }

    @Override
    public void initData() {
        // The loading toast is shown before the request starts; each path in readIntegral hides it
        // again, so no response leaves it on screen.
        showLoadingSmallToast();
        readIntegral();
    }

    @Override
    public void initEvent() {
        btJifenhuzhuan.setOnClickListener(this);
        btTixian.setOnClickListener(this);
        cslCaiwumingxi.setOnClickListener(this);
        csltixianjilu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each clickable id opens exactly one screen, and ids not listed fall through to default
        // and do nothing.
        switch (view.getId()){
            case R.id.bt_cpitalmanager_jifenhuzhuan:
                startActivity(new Intent(this,IntegrationExChangeActivity.class));
                break;
            case R.id.bt_cpitalmanager_tixian:
                // The withdraw button opens WithdrawErrorActivity.
                startActivity(new Intent(this,WithdrawErrorActivity.class));
                break;
            case R.id.csl_capitalmanager_caiwumingxi:
                startActivity(new Intent(this,FinancingActivity.class));
                break;
            case R.id.csl_capitalmanager_tixianjilu:
                startActivity(new Intent(this,WithdrawRecordActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 读取账户积分余额
     */
    public void readIntegral(){
        SPPersonRequest.postIntegral(new SPSuccessListener() {
            @Override
            public void onRespone(String message, Object responseObj) {
                hideLoadingSmallToast();
                // The cast assumes the success response object is a JSONObject; any other type
                // throws ClassCastException here.
                JSONObject response = (JSONObject) responseObj;
                // The three fields are read in order, so a missing key stops at that field. For
                // example, if jlIntegral is absent, tvBaodan is updated but tvjiangli and tvGouwu
                // keep their previous text, and the exception is only printed.
                try {
                    tvBaodan.setText(response.getString("bdIntegral"));
                    tvjiangli.setText(response.getString("jlIntegral"));
                    tvGouwu.setText(response.getString("gwIntegral"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new SPFailuredListener() {
            @Override
            public void onRespone(String errMessage, int errCode) {
                hideLoadingSmallToast();
                // A null error message still hides the loading toast but shows no failure toast.
                if (null != errMessage) {
                    showFailedToast(errMessage);
                }
            }

        });
    }
}
