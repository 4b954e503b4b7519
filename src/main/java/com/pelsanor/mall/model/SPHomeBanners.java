package com.pelsanor.mall.model;

import java.io.Serializable;

/**
 * A home-page banner as the server sends it; field names are the server's keys. A tap opens the
 * goods of goods_id, else the category of cat_id, else the page at ad_link.
 */
public class SPHomeBanners implements Serializable {
    private String ad_name;
    /** The image. */
    private String ad_code;
    private String ad_link;
    private String goods_id;
    private int cat_id;

    public String getAdName() {
        return ad_name;
    }

    public String getAdCode() {
        return ad_code;
    }

    public String getAdLink() {
        return ad_link;
    }

    public String getGoodsId() {
        return goods_id;
    }

    public int getCatId() {
        return cat_id;
    }
}
