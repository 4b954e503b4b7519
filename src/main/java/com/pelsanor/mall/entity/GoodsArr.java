/*
 * Holds one product as parsed from the server: its id, name and image address. Only the image
 * address can be replaced after parsing; the id and name stay as the parser filled them.
 */
package com.pelsanor.mall.entity;

/** A product shown with a business-school lesson. */
public class GoodsArr {
    private int goods_id;
    private String goods_name;
    private String original_img;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }
}
