/*
 * Holds one goods record with getters only: there are no setters and no constructor beyond the
 * default, so each field keeps what it was given when filled from the server's data, and unset
 * fields read null, 0 or 0L. Prices and weight stay strings as sent.
 */
package com.pelsanor.mall.model;

import java.io.Serializable;

/**
 * Goods as the server sends them; field names are the server's keys.
 */
public class SPProduct implements Serializable {
    private String goods_id;
    private String goods_name;
    /**
     * Text as sent, such as a decimal amount; parse it before any arithmetic or comparison.
     */
    private String shop_price;
    private String market_price;
    private int exchange_integral;
    /** The rebate. */
    private String distribute;
    private String spec_key_name;
    private String member_goods_price;
    private int goods_num;
    private String weight;
    /** The picture's path on the server. */
    private String original_img;
    /** The description. */
    private String goods_remark;
    /** A flash sale's end, in seconds. */
    private long end_time;

    public String getGoodsID() {
        return goods_id;
    }

    public String getGoodsName() {
        return goods_name;
    }

    public String getShopPrice() {
        return shop_price;
    }

    public String getMarketPrice() {
        return market_price;
    }

    public int getExchangeIntegral() {
        return exchange_integral;
    }

    public String getDistribute() {
        return distribute;
    }

    public String getSpecKeyName() {
        return spec_key_name;
    }

    public String getMemberGoodsPrice() {
        return member_goods_price;
    }

    public int getGoodsNum() {
        return goods_num;
    }

    public String getWeight() {
        return weight;
    }

    public String getOriginalImg() {
        return original_img;
    }

    public String getGoodsRemark() {
        return goods_remark;
    }

    /**
     * Seconds, not milliseconds: multiply by 1000 before comparing with
     * System.currentTimeMillis().
     */
    public long getEndTime() {
        return end_time;
    }
}
