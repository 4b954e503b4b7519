/*
 * Shows a payment page by POSTing signed order fields to a URL taken from a YinLianModel passed in
 * the intent. onCreate sets the layout, header and title. initSubViews finds the web view and
 * gives it this activity. initData reads the model, builds the form body and posts it.
 */
package com.pelsanor.mall.activity.common;

import android.net.Uri;
import android.os.Bundle;

import com.pelsanor.mall.R;
import com.pelsanor.mall.entity.YinLianModel;
import com.pelsanor.mall.widget.YinLianPayProgressWebView;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.util.HashMap;

public class YinLianPayActivity extends SPBaseActivity {
    public static final String YINLIANMODEL = "YINLINMODEL";
    private YinLianModel yinLianModel;
    private YinLianPayProgressWebView webView;
    String urlParameter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinlianpay);
        setBaseHeader();
        setTitle("支付");
    }

    @Override
    public void initSubViews() {
        webView = findViewById(R.id.yinlian_webview);
        webView.setmActivity(this);
    }

    @Override
    public void initData() {
        // getExtras() must be non-null and hold the model under YINLIANMODEL, or this line throws.
        yinLianModel = (YinLianModel) getIntent().getExtras().getSerializable(YINLIANMODEL);
        HashMap<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", "http://www.shop.example");

         // The fields are joined as a form body in this fixed order; data and sign, which may hold
         // "+", "/", "=" or "&", are form-encoded.
         urlParameter = "data=" + Uri.encode(yinLianModel.getData().getData())
                + "&version=" + yinLianModel.getData().getVersion()
                + "&merCode=" + yinLianModel.getData().getMerCode()
                + "&ts=" + yinLianModel.getData().getTs()
                + "&nonceStr=" + yinLianModel.getData().getNonceStr()
                + "&format=" + yinLianModel.getData().getFormat()
                + "&encryptType=" + yinLianModel.getData().getEncryptType()
                + "&signType=" + yinLianModel.getData().getSignType()
                + "&sign=" + Uri.encode(yinLianModel.getData().getSign());
        // Relies on initSubViews having already set webView. The body is sent as UTF-8 bytes, and
        // Uri.encode turns a sign such as "a+b=" into "a%2Bb%3D". The other fields are sent as
        // they are, so an & or = in any of them would split the body.
        webView.postUrl(yinLianModel.getUrl(), EncodingUtils.getBytes(urlParameter, "UTF-8"));
    }

    @Override
    public void initEvent() {

    }
}
