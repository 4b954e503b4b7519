/*
 * Holds the logged-in user's profile, balance, points and comment counts read from the server's
 * data. Sex is the only field with a setter, and money and points stay strings as sent.
 */
package com.pelsanor.mall.model.person;

import java.io.Serializable;

/**
 * The logged-in user as the server sends it; field names are the server's keys.
 */
public class SPUser implements Serializable {
    private String user_id;
    private String mobile;
    private String nickname;
    private String head_pic;
    private int sex;
    private String birthday;
    private String user_money;
    private String pay_points;
    private int comment_count;
    private int uncomment_count;
    private int service_count;
    /** Sent with every request while logged in. */
    private String token;

    public String getUserID() {
        return user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadPic() {
        return head_pic;
    }

    public String getUserMoney() {
        return user_money;
    }

    public String getPayPoints() {
        return pay_points;
    }

    public int getCommentCount() {
        return comment_count;
    }

    /**
     * Counts are ints and read 0 until set.
     */
    public int getUnCommentCount() {
        return uncomment_count;
    }

    public int getServiceCount() {
        return service_count;
    }

    public String getToken() {
        return token;
    }

    /** 0 secret, 1 male, 2 female. */
    public int getSex() {
        return sex;
    }

    /**
     * Changes only this object and sends nothing; values outside 0 to 2 are not rejected.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * A string as sent, not a parsed date.
     */
    public String getBirthday() {
        return birthday;
    }
}
