/*
 * Holds the fields of one WeChat pay request, read-only. The sign is the server's signature over
 * the other values, so a changed value, even timestamp reformatted from its string, no longer
 * matches it.
 */
package com.pelsanor.mall.model.shop;

/**
 * WeChat's pay request data as the server signs it (keys are the server's).
 */
public class WxPayInfo {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Named packageValue because package is a Java keyword.
     */
    private String packageValue;
    private String sign;
    private String extData;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }

    public String getExtData() {
        return extData;
    }
}
