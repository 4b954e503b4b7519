/*
 * Carries one order. The constructor sets only the id, serial number and virtual flag, and every
 * other field stays null until the object is filled from the server's data. Amounts are strings as
 * sent, and the payable amount is the one value that can be changed afterwards.
 */
package com.pelsanor.mall.model.order;

import com.pelsanor.mall.model.SPProduct;

import java.io.Serializable;

/**
 * An order as the server sends it (keys are the server's); the fees are those of the confirm page.
 */
public class SPOrder implements Serializable {
    private String order_id;
    private String order_sn;
    private boolean is_virtual;
    private String order_amount;
    private String goods_price;
    private String shipping_price;
    private String total_amount;
    private String coupon_price;
    private String user_money;
    private String integral_money;
    private String province;
    /** The goods with its goods_num (in the order lists). */
    private SPProduct goods;

    /**
     * An order made this way has no goods and no fees: getGoods and each amount getter return
     * null.
     */
    public SPOrder(String orderID, String orderSN, boolean isVirtual) {
        this.order_id = orderID;
        this.order_sn = orderSN;
        this.is_virtual = isVirtual;
    }

    public String getOrderID() {
        return order_id;
    }

    public String getOrderSN() {
        return order_sn;
    }

    public boolean isVirtual() {
        return is_virtual;
    }

    public String getOrderAmount() {
        return order_amount;
    }

    /**
     * Changes order_amount alone; total_amount and the fees are not recomputed, so they can
     * disagree after a call.
     */
    public void setOrderAmount(String orderAmount) {
        this.order_amount = orderAmount;
    }

    public String getGoodsPrice() {
        return goods_price;
    }

    public String getShippingPrice() {
        return shipping_price;
    }

    public String getTotalAmount() {
        return total_amount;
    }

    public String getCouponPrice() {
        return coupon_price;
    }

    public String getUserMoney() {
        return user_money;
    }

    public String getIntegralMoney() {
        return integral_money;
    }

    public String getProvince() {
        return province;
    }

    public SPProduct getGoods() {
        return goods;
    }
}
