/*
 * Holds one card of a find feed. banner_w and banner_h are the image size the server sends, while
 * showBannerH is filled in on the client. banner, head_pic, likes and showBannerH are the only
 * fields with setters, so they are the only ones the client can change after parsing.
 */
package com.pelsanor.mall.entity;

/**
 * One card of the find feeds (api/Finds/findsList, followFindsList, getUserFinds). showBannerH is
 * the card's image height, worked out on the client.
 */
public class FindsMode {
    private int id;
    private String title;
    private String banner;
    private int banner_w;
    private int banner_h;
    private String name;
    private String head_pic;
    private int likes;
    /**
     * Transient, so serialization leaves it out. It stays 0 until setShowBannerH is called.
     */
    private transient int showBannerH;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public int getBanner_w() {
        return banner_w;
    }

    public int getBanner_h() {
        return banner_h;
    }

    public String getName() {
        return name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public int getLikes() {
        return likes;
    }

    /**
     * Lets the client change the shown like count without reloading the card.
     */
    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getShowBannerH() {
        return showBannerH;
    }

    public void setShowBannerH(int showBannerH) {
        this.showBannerH = showBannerH;
    }
}
