package com.pelsanor.mall.entity;

import java.io.Serializable;

/**
 * A pay way the server offers: type 1 UnionPay, 2 WeChat, 3 Alipay; code is sent back as pay_code.
 */
public class PayWayModel implements Serializable {
    private String code;
    private String desc;
    private String payimg;
    private int type;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPayimg() {
        return payimg;
    }

    public void setPayimg(String payimg) {
        this.payimg = payimg;
    }

    public int getType() {
        return type;
    }
}
