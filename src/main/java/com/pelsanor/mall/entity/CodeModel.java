package com.pelsanor.mall.entity;

/**
 * The text of a QR code to pay an order with WeChat or Alipay.
 */
public class CodeModel {
    private String qrCode;

    public String getQrCode() {
        return qrCode;
    }
}
