/*
 * Holds one goods item of the goods chooser as the server sends it: id, name, price and image
 * address. Being Serializable, it can be put into a Bundle or Intent whole.
 */
package com.pelsanor.mall.entity;

import java.io.Serializable;

/**
 * A goods item of the goods chooser (api/Finds/search_goods); goods_id 0 is the add placeholder.
 */
public class GoodChoiceModel implements Serializable {
    private int goods_id;
    private String goods_name;
    private String shop_price;
    private String original_img;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    /**
     * The only setter, so the image address is the one field callers may replace after parsing.
     */
    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }
}
