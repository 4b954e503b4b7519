/*
 * Holds one recommended lesson as parsed from the server: category id, title, cover address and
 * video address. The cover and video addresses can be replaced after parsing; the id and title
 * cannot.
 */
package com.pelsanor.mall.entity;

/** A lesson recommended with a business-school lesson (its cover in tags). */
public class Recomvideo {
    private int cat_id;
    private String title;
    private String tags;
    private String video_url;

    public int getCat_id() {
        return cat_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
