package com.pelsanor.mall.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebView that shows UnionPay's page; the pages it leads to stay inside it.
 */
public class YinLianPayProgressWebView extends WebView {
    private Activity mActivity;

    public YinLianPayProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }
}
