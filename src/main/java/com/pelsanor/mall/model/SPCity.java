package com.pelsanor.mall.model;

import java.io.Serializable;

/**
 * A region (province, city, district or town) as the server sends it.
 */
public class SPCity implements Serializable {
    private String id;
    private String name;
    /** The first letter of the name's pinyin, for sorting. */
    private String initial;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInitial() {
        return initial;
    }
}
