package com.pelsanor.mall.model.shop;

import java.io.Serializable;

/**
 * A coupon the user may use on an order (keys are the server's).
 */
public class SPCoupon implements Serializable {
    private String coupon_id;
    private String name;
    private String money;
    private String condition;

    public String getCouponID() {
        return coupon_id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getCondition() {
        return condition;
    }
}
