package com.pelsanor.mall.activity.common;

import android.os.Bundle;

import com.pelsanor.mall.R;
import com.pelsanor.mall.widget.ProgressWebView;

/**
 * A web page in the app: the title bar says "web_title", the page is "web_url". Back goes back in
 * the page's history first.
 */
public class SPCommonWebActivity extends SPBaseActivity {
    private ProgressWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("web_title");
        setCustomerTitle(true, false, title == null ? "" : title);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        webView = (ProgressWebView) findViewById(R.id.common_webview);
        String url = getIntent().getStringExtra("web_url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
