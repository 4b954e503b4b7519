package com.pelsanor.mall.entity;

/** An item of CommonBottomPowuWindow: its text and the position it reports. */
public class CommonBottomBean {
    private int postion;
    private String name;

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
