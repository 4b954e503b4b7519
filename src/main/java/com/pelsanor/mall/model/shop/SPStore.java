package com.pelsanor.mall.model.shop;

import java.io.Serializable;

/**
 * The store an order's goods come from (keys are the server's).
 */
public class SPStore implements Serializable {
    private String store_id;
    private String store_name;

    public String getStoreId() {
        return store_id;
    }

    public String getStoreName() {
        return store_name;
    }
}
