/*
 * Wraps a FindsInfoUserModel with the user's find counts and the reader's follow flag, all through
 * getters only.
 */
package com.pelsanor.mall.entity;

/**
 * A user's find profile (api/Finds/getUserInfo): isFollow is 1 when the reader follows them.
 */
public class FindsUserInfo {
    private FindsInfoUserModel user;
    private int isFollow;
    private int findsTotal;
    private int followNum;
    private int fansNum;
    /**
     * Unlike the other counts this is a String, so it is shown as the server formats it and not
     * counted on.
     */
    private String likesAndStore;

    public FindsInfoUserModel getUser() {
        return user;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getFindsTotal() {
        return findsTotal;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public String getLikesAndStore() {
        return likesAndStore;
    }
}
