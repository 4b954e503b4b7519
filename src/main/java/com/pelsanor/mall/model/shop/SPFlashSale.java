package com.pelsanor.mall.model.shop;

import java.io.Serializable;

/**
 * A flash sale as the server sends it; field names are the server's keys, times in seconds.
 */
public class SPFlashSale implements Serializable {
    private String goods_id;
    private String goods_name;
    private String price;
    private String original_img;
    private long start_time;
    private long end_time;

    public String getGoodsId() {
        return goods_id;
    }

    public String getGoodsName() {
        return goods_name;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalImg() {
        return original_img;
    }

    public long getStartTime() {
        return start_time;
    }

    public long getEndTime() {
        return end_time;
    }
}
