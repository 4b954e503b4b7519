package com.pelsanor.mall.model.shop;

import java.util.List;

/**
 * A store's goods class; a class group holds its classes in children (keys are the server's).
 */
public class SPStoreGoodsClass {
    private int cat_id;
    private String cat_name;
    private List<SPStoreGoodsClass> children;

    public int getCatId() {
        return cat_id;
    }

    public String getCatName() {
        return cat_name;
    }

    public List<SPStoreGoodsClass> getChildren() {
        return children;
    }
}
