/*
 * Holds one user entry with an int follow flag and two int counts, each read and written through
 * plain accessors with no checks.
 */
package com.pelsanor.mall.entity;

public class FocusonFansModel {
    private FocusonFansUserModel user;

    public FocusonFansUserModel getUser() {
        return user;
    }

    public void setUser(FocusonFansUserModel user) {
        this.user = user;
    }

    /**
     * An int rather than a boolean, so any value set is kept as given.
     */
    private int isFollow;

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    private int findsNum;
    private int fansNum;

    public int getFindsNum() {
        return findsNum;
    }

    public void setFindsNum(int findsNum) {
        this.findsNum = findsNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }
}
