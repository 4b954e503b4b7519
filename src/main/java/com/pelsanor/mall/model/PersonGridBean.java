package com.pelsanor.mall.model;

/**
 * One entry of the person centre's function grids: an icon and its label.
 */
public class PersonGridBean {
    private int picUrl;
    private String name;

    public int getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(int picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
