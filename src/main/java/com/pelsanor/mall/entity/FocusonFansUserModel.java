/*
 * Holds one follow or fans row's user. head_pic is the only field with a setter, so it is the one
 * the client can change after the row is parsed.
 */
package com.pelsanor.mall.entity;

/**
 * The user of a follow or fans row.
 */
public class FocusonFansUserModel {
    private int user_id;
    private String nickname;
    private String head_pic;

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }
}
