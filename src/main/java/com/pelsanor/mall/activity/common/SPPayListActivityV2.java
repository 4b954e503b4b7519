/*
 * Payment screen for either an order (the "order" extra) or a top-up amount (the "account" extra),
 * which it shows and sends with every server request. It fetches the list of payment ways into a
 * RecyclerView; tapping a row requests a pay code, then shows a QR popup or opens a separate
 * payment screen, and broadcasts "startReload" so the registered receiver restarts PayListThread.
 * The dedicated Alipay and WeChat buttons fetch signed pay data once, cache it, and hand it to the
 * matching SDK. handlerPayMoneyClass brings results back: SDK_PAY_FLAG carries the Alipay result
 * string, and PAY_QRCODE_FLAG triggers a readCheckOutPaySuccess check. Whether order is null
 * decides which completion screen opens.
 */
package com.pelsanor.mall.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.adapter.PayListAdapter;
import com.pelsanor.mall.broadcaster.LocalBroadcastReceiver;
import com.pelsanor.mall.common.SPMobileConstants;
import com.pelsanor.mall.entity.CodeModel;
import com.pelsanor.mall.entity.PayWayModel;
import com.pelsanor.mall.entity.YinLianModel;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPShopRequest;
import com.pelsanor.mall.model.order.SPOrder;
import com.pelsanor.mall.model.shop.WxPayInfo;
import com.pelsanor.mall.popuwin.QrCodePowuWindow;
import com.pelsanor.mall.utils.ImageUtils;
import com.pelsanor.mall.utils.OpenOtherAppUtils;
import com.pelsanor.mall.utils.PayListThread;
import com.pelsanor.mall.utils.PayResult;
import com.pelsanor.mall.utils.SPUtils;
import com.soubao.tpshop.utils.SPStringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acting as the adapter's row listener and the QR popup's listener makes onPayListItem and
 * onQrCode the entry points for list taps and the popup action.
 */
public class SPPayListActivityV2 extends SPBaseActivity implements PayListAdapter.OnPayListListener, QrCodePowuWindow.OnQrCodePowuListener {


    private RecyclerView recyclerView;
    /**
     * Looked up in initSubViews; the V2 binding class below wires only the two click handlers, not
     * this field.
     */
    TextView payMoneyText;

    /**
     * A non-null order means an order payment; otherwise account holds the top-up amount. Every
     * request below sends whichever of the two is set.
     */
    private SPOrder order;
    private String account;
    private IWXAPI mWXApi;
    /**
     * Cached after the first successful fetch, so later Alipay taps reuse it without another
     * request.
     */
    private String mAlipayOrderSignInfo;
    private WxPayInfo mWxPayInfo;
    private PayListAdapter adapter;
    /**
     * The adapter is given this same list instance, so readPaywaylist only has to add rows and
     * call notifyDataSetChanged.
     */
    List<PayWayModel> list = new ArrayList<>();
    /**
     * Created on the first QR response and then reused for every later one.
     */
    private QrCodePowuWindow qrCodePowuWindow;
    /**
     * The receiver below replaces this thread on each "startReload". readCode's failure path, a
     * paid response and onDestroy stop it through detory.
     */
    private PayListThread payListThread;

    private LocalBroadcastReceiver localBroadcastReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_listv2);
        setBaseHeader();
        setTitle("支付");

    }

    @Override
    public void initSubViews() {
        recyclerView = findViewById(R.id.pay_list_recylcerview);
        payMoneyText = findViewById(R.id.pay_money_txtv);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PayListAdapter(list, this, this);
        recyclerView.setAdapter(adapter);

        // The handler is made here, on the thread running initSubViews, and every PayListThread
        // built in the receiver is given this instance.
        handlerPayMoneyClass = new HandlerPayMoneyClass(this);
        payListThread = new PayListThread();

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            order = (SPOrder) getIntent().getSerializableExtra("order");
            account = getIntent().getStringExtra("account");
        }

        mWXApi = WXAPIFactory.createWXAPI(this, SPMobileConstants.pluginWeixinAppid);

        // If neither extra was passed, string concatenation shows "¥null".
        if (order != null) {
            payMoneyText.setText("¥" + order.getOrderAmount());
        } else {
            payMoneyText.setText("¥" + account);
        }

        readPaywaylist();

        // The null check keeps the receiver from being registered twice; onDestroy unregisters it.
        if (localBroadcastReceiver == null) {
            localBroadcastReceiver = new LocalBroadcastReceiver();
            localBroadcastReceiver.setOnBroadCastNameListener(new LocalBroadcastReceiver.OnBroadCastNameListener() {
                @Override
                public void onBroadCastName(String action, Intent intent) {
                    // Restarting means stopping the current thread and starting a new
                    // PayListThread with sleepTime1, the shared handler and this activity. Nothing
                    // in this class sets payListThread to null, so the branch runs whenever the
                    // field was set.
                    if (action.equals("startReload")) {
                        if (payListThread != null) {
                            payListThread.detory();
                            payListThread = new PayListThread();
                            payListThread.setSleepTime(sleepTime1);
                            payListThread.setHandlerPayMoneyClass(handlerPayMoneyClass);
                            payListThread.setmActivity(SPPayListActivityV2.this);
                            payListThread.start();
                        }

                    }

                }
            });
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(LocalBroadcastReceiver.RELOADACTION);
            LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, intentFilter);
        }

    }

    /**
     * SPPayListActivityV2_ViewBinding attaches these handlers to the two views with debouncing.
     */
    @OnClick({R.id.pay_alipay_aview, R.id.pay_wechat_aview})
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.pay_alipay_aview:
                aliPay();
                break;

            case R.id.pay_wechat_aview:
                wxPay();
                break;
        }
    }

    public void readPaywaylist() {
        showLoadingSmallToast();
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "Thirdpayment", "getPaywaylist");
        RequestParams params = new RequestParams();
        SPBaseRequest.postRequest(requestUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object data) {
                hideLoadingSmallToast();
                Gson gson = new Gson();
                // The response payload is read as a JSON array of PayWayModel through its toString
                // form.
                List<PayWayModel> lists = gson.fromJson(data.toString(), new TypeToken<List<PayWayModel>>() {
                }.getType());

                // Each image URL is passed through returnHaveHttpoHttps before display.
                for (PayWayModel payWayModel : lists) {
                    payWayModel.setPayimg(SPUtils.returnHaveHttpoHttps(payWayModel.getPayimg()));
                }

                // Rows are appended, not replaced, so a second successful call adds to the rows
                // already shown.
                list.addAll(lists);
                adapter.notifyDataSetChanged();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String error, int code) {
                hideLoadingSmallToast();
            }
        });
    }

    public void aliPay() {
        // Once a sign string is stored, the server is not asked again for the rest of this
        // activity's life.
        if (!SPStringUtils.isEmpty(mAlipayOrderSignInfo)) {
            startupAlipay();
            return;
        }

        RequestParams params = new RequestParams();
        if (order != null)
            params.put("order_sn", order.getOrderSN());
        if (account != null)
            params.put("account", account);

        showLoadingSmallToast();

        SPShopRequest.getAlipayOrderSignInfo(params, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object data) {
                hideLoadingSmallToast();
                // A null payload shows a failure toast and leaves the cache empty, so the next tap
                // asks again.
                if (data != null) {
                    mAlipayOrderSignInfo = data.toString();
                    startupAlipay();
                } else {
                    showFailedToast("签名结果为空");
                }
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String error, int code) {
                hideLoadingSmallToast();
                showFailedToast(error);
            }
        });
    }

    private void startupAlipay() {

        // The Alipay pay call runs on a new thread, and its result string comes back to the
        // main-thread handler as an SDK_PAY_FLAG message.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(SPPayListActivityV2.this);

                String result = alipay.pay(mAlipayOrderSignInfo, true);

                Message message = new Message();
                message.what = SDK_PAY_FLAG;
                message.obj = result;
                handlerPayMoneyClass.sendMessage(message);

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void wxPay() {
        // A cached WxPayInfo skips the request; only a non-null payload is cached.
        if (mWxPayInfo != null) {
            startupWxPay();
            return;
        }

        RequestParams params = new RequestParams();
        if (order != null) {
            SPMobileApplication.getInstance().setPayOrder(order);
            params.put("order_sn", order.getOrderSN());
        }
        if (account != null)
            params.put("account", account);

        showLoadingSmallToast();
        SPShopRequest.getWxPayInfo(params, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object data) {
                hideLoadingSmallToast();
                if (data != null) {
                    // The success listener receives an already built WxPayInfo object, not raw
                    // JSON. A null payload hides the loader and does nothing else.
                    mWxPayInfo = (WxPayInfo) data;
                    startupWxPay();
                }
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String error, int code) {
                hideLoadingSmallToast();
                showFailedToast(error);
            }
        });
    }

    public void startupWxPay() {
        // Requires mWxPayInfo to be set, which only wxPay does before calling here.
        PayReq req = new PayReq();
        // The app name is the fallback when the server sends no extData.
        String extData = getString(R.string.app_name);
        if (mWxPayInfo.getExtData() != null) {
            extData = mWxPayInfo.getExtData();
        }
        req.appId = mWxPayInfo.getAppid();
        req.partnerId = mWxPayInfo.getPartnerid();
        req.prepayId = mWxPayInfo.getPrepayid();
        req.nonceStr = mWxPayInfo.getNoncestr();
        req.timeStamp = mWxPayInfo.getTimestamp();
        req.packageValue = mWxPayInfo.getPackageValue();
        req.sign = mWxPayInfo.getSign();
        req.extData = extData;
        mWXApi.sendReq(req);
    }

    /**
     * Both branches open a completion screen, report RESULT_OK to the caller and finish. The order
     * branch passes amount, order number and the virtual flag; the top-up branch passes only the
     * account amount.
     */
    public void onPayFinish() {

        if (order != null) {
            Intent intent = new Intent(this, SPPayCompletedActivity.class);
            intent.putExtra("tradeFee", order.getOrderAmount());
            intent.putExtra("tradeNo", order.getOrderSN());
            intent.putExtra("isVirtual", order.isVirtual());
            startActivity(intent);
            setResult(Activity.RESULT_OK);

            finish();
        } else {
            Intent intent = new Intent(this, SPRechargeCompletedActivity.class);
            intent.putExtra("tradeFee", account);
            startActivity(intent);
            setResult(Activity.RESULT_OK);

            finish();
        }
    }


    @Override
    public void onPayListItem(PayWayModel model) {
        showLoadingSmallToast();
        readCode(model);
    }

    /**
     * Sends the tapped row's code with the order or account and fixed device fields. The response
     * is handled by row type: 2 and 3 get a QR popup, 1 gets a separate payment screen, and any
     * other type only starts polling.
     */
    public void readCode(PayWayModel model) {
        showLoadingSmallToast();
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "Thirdpayment", "getCode");
        RequestParams params = new RequestParams();
        params.put("pay_code", model.getCode());
        if (order != null)
            params.put("order_sn", order.getOrderSN());
        if (account != null)
            params.put("account", account);
        params.put("deviceType", "APP");
        params.put("type", "Android");
        SPBaseRequest.postRequest(requestUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object data) {
                hideLoadingSmallToast();

                // A null payload hides the loader without starting polling or opening anything.
                if (data != null) {
                    // Starts the payment-status polling through the receiver registered in initData.
                    LocalBroadcastManager.getInstance(SPPayListActivityV2.this).sendBroadcast(new Intent(LocalBroadcastReceiver.RELOADACTION).putExtra(LocalBroadcastReceiver.BROADCASTNAME, "startReload"));

                    //微信和支付宝
                    if (model.getType() == 2 || model.getType() == 3) {

                        // For example, a type 3 row whose response has a non-null QR code shows
                        // the popup. If getQrCode returns null, nothing is shown, but polling has
                        // already been started.
                        CodeModel codeModel = new Gson().fromJson(data.toString(), CodeModel.class);

                        if (codeModel.getQrCode() != null) {
                            if (qrCodePowuWindow == null) {
                                qrCodePowuWindow = new QrCodePowuWindow(SPPayListActivityV2.this, getWindow().getDecorView());
                                qrCodePowuWindow.setOnQrCodePowuListener(SPPayListActivityV2.this);
                            }
                            qrCodePowuWindow.setPayWayModel(model);
                            qrCodePowuWindow.showPowuWindow();
                            // The popup keeps the tapped model so onQrCode can later tell which
                            // app to open.
                            qrCodePowuWindow.setQrCodeImage(codeModel.getQrCode());

                        }

                        //银联支付
                    } else if (model.getType() == 1) {

                        // The payload is parsed as a YinLianModel and passed whole to
                        // YinLianPayActivity as a serializable extra.
                        YinLianModel yinLianModel = new Gson().fromJson(data.toString(), YinLianModel.class);
                        Intent intent = new Intent(SPPayListActivityV2.this, YinLianPayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(YinLianPayActivity.YINLIANMODEL, yinLianModel);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String error, int code) {
                // A failed code request stops any running poll, because no payment was started.
                if (payListThread != null) {
                    payListThread.detory();
                }
                hideLoadingSmallToast();
            }
        });
    }


    @Override
    public void onQrCode(PayWayModel model) {
        // Type 2 opens the app through openWeiXinApp and type 3 through openZhiFuBao; any other
        // type does nothing. In both cases the popup's bitmap is first saved as a file and scanned
        // as image/jpeg so the media store lists it.
        if (model.getType() == 2) {
            File file = ImageUtils.saveBitmap2file2Picdirs(qrCodePowuWindow.getCreateBitMap());
            MediaScannerConnection.scanFile(SPMobileApplication.getInstance(),
                    new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {

                        }
                    });
            OpenOtherAppUtils.getInstance().openWeiXinApp(this);
        } else if (model.getType() == 3) {
            File file = ImageUtils.saveBitmap2file2Picdirs(qrCodePowuWindow.getCreateBitMap());
            MediaScannerConnection.scanFile(SPMobileApplication.getInstance(),
                    new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {

                        }
                    });
            OpenOtherAppUtils.getInstance().openZhiFuBao(this);
        }

    }


    /**
     * Being static and holding the activity only weakly, a pending message cannot keep a destroyed
     * activity alive; if the activity is gone, the message is dropped.
     */
    public static class HandlerPayMoneyClass extends Handler {
        private WeakReference<SPPayListActivityV2> weakReference;

        public HandlerPayMoneyClass(SPPayListActivityV2 spPayListActivity) {
            this.weakReference = new WeakReference<SPPayListActivityV2>(spPayListActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SPPayListActivityV2 spPayListActivity = weakReference.get();
            if (spPayListActivity != null) {

                // The flags are instance fields, so they are read through the recovered activity
                // reference.
                if (msg.what == spPayListActivity.SDK_PAY_FLAG) {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // For example, "9000" shows the success toast and runs onPayFinish, "8000"
                    // only shows a pending toast, and any other status, including null, shows the
                    // failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        spPayListActivity.showToast("支付成功");
                        spPayListActivity.onPayFinish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        spPayListActivity.showToast("支付结果确认中");
                    } else {
                        spPayListActivity.showToast("支付失败");
                    }

                } else if (msg.what == spPayListActivity.PAY_QRCODE_FLAG) {

                    spPayListActivity.readCheckOutPaySuccess();
                }


            }
        }
    }

    public HandlerPayMoneyClass handlerPayMoneyClass;
    /**
     * Message codes for handlerPayMoneyClass: 1 carries an Alipay result string in obj, and 2 asks
     * for a readCheckOutPaySuccess check.
     */
    public final int SDK_PAY_FLAG = 1;
    public final int PAY_QRCODE_FLAG = 2;

    int sleepTime5 = 5000;
    /**
     * Passed to setSleepTime on every PayListThread the receiver creates.
     */
    int sleepTime1 = 1000;

    /**
     * Any success response counts as paid: polling stops and SPPayCompletedActivity opens, but
     * this page neither finishes nor sets a result; a top-up goes through onPayFinish. Failures are ignored and the thread keeps
     * running.
     */
    public void readCheckOutPaySuccess() {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "Thirdpayment", "isPayordermess");
        RequestParams params = new RequestParams();
        if (order != null)
            params.put("order_sn", order.getOrderSN());
        if (account != null)
            params.put("account", account);
        SPBaseRequest.postRequest(requestUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object data) {
                hideLoadingSmallToast();
                if (payListThread != null) {
                    payListThread.detory();
                }
                if (order == null) {
                    onPayFinish();
                    return;
                }

                Intent intent = new Intent(SPPayListActivityV2.this, SPPayCompletedActivity.class);
                intent.putExtra("tradeFee", order.getOrderAmount());
                intent.putExtra("tradeNo", order.getOrderSN());
                intent.putExtra("isVirtual", order.isVirtual());
                startActivity(intent);
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String error, int code) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The poll is stopped and the receiver removed here, so neither outlives the activity.
        if (payListThread != null) {
            payListThread.detory();
        }
        if (localBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
    }
}
