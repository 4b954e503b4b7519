package com.pelsanor.mall.model;

import java.io.Serializable;

/**
 * Goods as the server sends them (keys are the server's); on an order, with its spec and quantity.
 */
public class SPProduct implements Serializable {
    private String goods_id;
    private String goods_name;
    private String shop_price;
    private String member_goods_price;
    private String spec_key_name;
    private int goods_num;
    private String weight;

    public String getGoodsID() {
        return goods_id;
    }

    public String getGoodsName() {
        return goods_name;
    }

    public String getShopPrice() {
        return shop_price;
    }

    public String getMemberGoodsPrice() {
        return member_goods_price;
    }

    public String getSpecKeyName() {
        return spec_key_name;
    }

    public int getGoodsNum() {
        return goods_num;
    }

    public String getWeight() {
        return weight;
    }
}
