/*
 * Shows a page whose HTML body is fetched from the server and rendered in a transparent web view,
 * with two action buttons below it. The same response decides which button is active: while
 * need_buy_meal is 1 only the buy button works, and otherwise only the membership button does. The
 * response also supplies the phone and prefix kept in fields, which the membership button forwards
 * to the next screen. The web view is torn down when the activity is destroyed.
 */
package com.pelsanor.mall.activity.person;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.activity.person.user.SPMembershipFirstActivity;
import com.pelsanor.mall.activity.shop.SetmealActivity;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.utils.StringUtils;
import com.pelsanor.mall.widget.ProgressCornersWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优享会员 webView
 */

public class SPMerchantsSettledV2Activity extends SPBaseActivity implements View.OnClickListener {
    @BindView(R.id.webView)
    ProgressCornersWebView webView;   // ProgressCornersWebView 带进度条的网页视图
    @BindView(R.id.bt_merchants_settledv2_goumai)
    Button btnGouMai;
    @BindView(R.id.bt_merchants_settledv2_kaitong)
    Button btnHuiYuan;

    /**
     * Set only from the server response, and onClick refuses to navigate while it is null or
     * empty.
     */
    private String phone;
    /**
     * Starts empty rather than null, so a response without a prefix leaves it empty and the
     * membership click is ignored.
     */
    private String prefix="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, true, "优享会员");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_settledv2);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        // It must also come before init(), so that anything init() triggers finds the fields
        // already set.
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void initData() {
        showLoadingSmallToast();
        // Posts with no parameters. The loading indicator shown just before is hidden in both the
        // success and the failure callback.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "LevelMeal", "getLevelArticle"),
                new RequestParams(), new SPSuccessListener() {
                    @Override
                    public void onRespone(String message, Object data) {
                        hideLoadingSmallToast();
                        if (data != null) {
                            JSONObject jsonObject = (JSONObject) data;
                            try {
                                // getString and getInt throw JSONException when the key is absent.
                                // Control then jumps to the catch, so none of the web view or
                                // button setup below runs.
                                String contents = jsonObject.getString("contents");
                                int status = jsonObject.getInt("need_buy_meal");
                                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                webView.setBackgroundColor(Color.parseColor("#00000000"));// 透明
                                webView.setVerticalScrollBarEnabled(false);
                                // 设置 html 数据信息
                                if (!StringUtils.getInstance().isEmpty(contents))
                                    webView.loadDataWithBaseURL(null, getHtmlData(contents), "text/html", "UTF-8", null);
                                // A missing or null mobile or prefix is left unset; the buttons are
                                // set up either way.
                                if (!jsonObject.isNull("mobile")) {
                                    phone = jsonObject.getString("mobile");
                                }
                                if (!jsonObject.isNull("prefix")) {
                                    prefix = jsonObject.getString("prefix");
                                }
                                // With need_buy_meal set to 1, the buy button reads "去购买", is
                                // clickable, and the membership button gets no listener. Any other
                                // value, such as 0, marks the buy button as bought and disables
                                // it, and enables the membership button with a highlighted
                                // background.
                                if (status == 1) {
                                    btnGouMai.setText("去购买");
                                    btnGouMai.setOnClickListener(SPMerchantsSettledV2Activity.this);
                                    btnHuiYuan.setOnClickListener(null);
                                } else {
                                    btnGouMai.setText("已购买");
                                    btnGouMai.setOnClickListener(null);
                                    btnHuiYuan.setBackground(ContextCompat.getDrawable(SPMerchantsSettledV2Activity.this, R.drawable.rectangular_solid_zi_8c75b3_corners_50));
                                    btnHuiYuan.setOnClickListener(SPMerchantsSettledV2Activity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new SPFailuredListener() {

                    @Override
                    public void onRespone(String message, int code) {
                        // The toast appears only when the server sent a message, but the loading
                        // indicator is hidden regardless.
                        if (message != null) {
                            showFailedToast(message);
                        }
                        hideLoadingSmallToast();
                    }
                });
    }

    /**
     * 拼接 html 页面数据
     */
    private String getHtmlData(String bodyHTML) {
        // The head sets the page width to the device width with zoom disabled, uses 14px text, and
        // caps images at 100px each way while auto sizing keeps their aspect ratio. For example,
        // "<p>Hi</p>" comes back as this head, then <p>Hi</p>, then </body></html>.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style> body{font-size:14px;} img{padding:0px,margin:0px;" + "max-width:100px;max-height: 100px; width:auto; height:auto;}" + "</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initSubViews() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_merchants_settledv2_goumai:  //去购买
                startActivity(new Intent(this, SetmealActivity.class));
                break;
            case R.id.bt_merchants_settledv2_kaitong: //开通会员
                // Both values come from the last successful response. If either is null or empty,
                // the click does nothing and gives no feedback.
                if (StringUtils.getInstance().isEmpty(phone) || StringUtils.getInstance().isEmpty(prefix)) {
                    return;
                }
                Intent intent = new Intent(this, SPMembershipFirstActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                bundle.putString("prefix", prefix);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            if (webView != null) {
                // On API 22 and above, the view is first detached from its parent and stopped,
                // then JavaScript is turned off and history and children are cleared. destroy()
                // runs on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ViewParent parent = webView.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(webView);
                    }
                    webView.stopLoading();
                    webView.getSettings().setJavaScriptEnabled(false);
                    webView.clearHistory();
                    webView.clearView();
                    webView.removeAllViews();
                }
                webView.destroy();
            }
        }

    }
}
