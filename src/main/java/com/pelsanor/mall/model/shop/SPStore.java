/*
 * Holds one store for both the store list and the store page, read from the server's data. Only
 * the collect flag and the collect count have setters, so those two are the values a screen can
 * change in place.
 */
package com.pelsanor.mall.model.shop;

import java.io.Serializable;

/**
 * A store (keys are the server's): what the store street lists and the store's details.
 */
public class SPStore implements Serializable {
    private String store_id;
    private String store_name;
    private String store_logo;
    private String seller_name;
    private String store_phone;
    private String store_qq;
    private String location;
    private long store_time;
    private String company_name;
    /**
     * The three ratings are doubles, unlike the string prices elsewhere.
     */
    private double store_desccredit;
    private double store_servicecredit;
    private double store_deliverycredit;
    private int store_collect;
    /**
     * An int as sent, read and written only through isCollect and setCollect.
     */
    private int is_collect;
    private int goods_count;
    private int new_count;
    private int hot_count;

    public String getStoreId() {
        return store_id;
    }

    public String getStoreName() {
        return store_name;
    }

    public String getStoreLogo() {
        return store_logo;
    }

    public String getSellerName() {
        return seller_name;
    }

    public String getStorePhone() {
        return store_phone;
    }

    public String getStoreQq() {
        return store_qq;
    }

    public String getLocation() {
        return location;
    }

    public long getStoreTime() {
        return store_time;
    }

    public String getCompanyName() {
        return company_name;
    }

    public double getStoreDesccredit() {
        return store_desccredit;
    }

    public double getStoreServicecredit() {
        return store_servicecredit;
    }

    public double getStoreDeliverycredit() {
        return store_deliverycredit;
    }

    public int getStoreCollect() {
        return store_collect;
    }

    /**
     * Independent of setCollect: a caller that flips the collect state has to change this count
     * too, or the two fall out of step.
     */
    public void setStoreCollect(int storeCollect) {
        store_collect = storeCollect;
    }

    /**
     * Only exactly 1 reads as collected; 0, 2 or any other value gives false.
     */
    public boolean isCollect() {
        return is_collect == 1;
    }

    public void setCollect(boolean collect) {
        is_collect = collect ? 1 : 0;
    }

    public int getGoodsCount() {
        return goods_count;
    }

    public int getNewCount() {
        return new_count;
    }

    public int getHotCount() {
        return hot_count;
    }
}
