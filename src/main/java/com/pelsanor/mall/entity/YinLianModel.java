/*
 * Carries what a UnionPay payment needs from the server: the page address and, in DataBean, the
 * fields to post to it. Every field is a read-only string with no setters. Both classes are
 * Serializable, so the whole model, nested bean included, can be put into a Bundle or Intent.
 */
package com.pelsanor.mall.entity;

import java.io.Serializable;

/**
 * UnionPay's page (url) and the signed form fields posted to it.
 */
public class YinLianModel implements Serializable {
    private String url;
    private DataBean data;

    public String getUrl() {
        return url;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Nine string fields, each readable only. Nothing here builds or checks sign; it is passed on
     * exactly as received, together with the fields it belongs with.
     */
    public static class DataBean implements Serializable {
        /**
         * This is the form's own data field, distinct from the outer class's data field that holds
         * this bean.
         */
        private String data;
        private String version;
        private String merCode;
        private String ts;
        private String nonceStr;
        private String format;
        private String encryptType;
        private String signType;
        private String sign;

        public String getData() {
            return data;
        }

        public String getVersion() {
            return version;
        }

        public String getMerCode() {
            return merCode;
        }

        public String getTs() {
            return ts;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getFormat() {
            return format;
        }

        public String getEncryptType() {
            return encryptType;
        }

        public String getSignType() {
            return signType;
        }

        public String getSign() {
            return sign;
        }
    }
}
