/*
 * Stand-in for the WeChat SDK's payment request (see com.tencent.mm.sdk.openapi.IWXAPI): it never pays.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
