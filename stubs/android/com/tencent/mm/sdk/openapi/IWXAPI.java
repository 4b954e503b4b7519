/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had: no WeChat here. It never pays.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    /** Answers false: the request reaches no WeChat. */
    boolean sendReq(PayReq req);
}
