/*
 * Loads the membership article from the server, shows its HTML in a web view and lets the user go
 * on to SPMembershipFirstActivity. The same response fills both the page and the phone and prefix
 * fields that the apply button forwards. The button can therefore act only after the request in
 * initData has succeeded.
 */
package com.pelsanor.mall.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.activity.person.user.SPMembershipFirstActivity;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.utils.StringUtils;
import com.pelsanor.mall.widget.ProgressWebView;

import org.json.JSONObject;

/**
 * 商家入驻: the membership article (as SPMerchantsSettledV2Activity shows it); btnSave applies.
 */
public class SPMerchantsSettledActivity extends SPBaseActivity {
    ProgressWebView webView;
    Button btnSave;

    /**
     * Both stay null until the article arrives, and the click handler treats null or empty as not
     * ready.
     */
    private String phone;
    private String prefix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setCustomerTitle(true, true, getString(R.string.merchants_settled));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_settled);
        super.init();
    }

    @Override
    public void initData() {
        showLoadingSmallToast();
        // No parameters are sent. The response is read as a JSONObject with the keys mobile,
        // prefix and contents.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "LevelMeal", "getLevelArticle"), null, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                hideLoadingSmallToast();
                JSONObject article = (JSONObject) response;
                phone = article.optString("mobile");
                prefix = article.optString("prefix");
                // The article body is an HTML fragment, so it is wrapped in a page whose viewport
                // meta fits it to the device width and turns off zoom.
                webView.loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"></head><body>"
                        + article.optString("contents") + "</body></html>", "text/html", "UTF-8", null);
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                hideLoadingSmallToast();
                showFailedToast(msg);
            }
        });
    }

    @Override
    public void initEvent() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the article loads, or after a failed load, does nothing.
                if (StringUtils.getInstance().isEmpty(phone) || StringUtils.getInstance().isEmpty(prefix)) {
                    return;
                }
                Intent intent = new Intent(SPMerchantsSettledActivity.this, SPMembershipFirstActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("prefix", prefix);
                startActivity(intent);
            }
        });
    }
}
