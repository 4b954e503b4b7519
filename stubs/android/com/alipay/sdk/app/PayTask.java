/*
 * Stand-in for the Alipay SDK (com.alipay.sdk), which can't be had: no Alipay here. It never pays: every
 * payment ends unpaid, answered as Alipay answers a payment the user cancelled (resultStatus 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers "resultStatus={6001};memo={..};result={}": not paid. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={未接入支付宝，未付款};result={}";
    }
}
