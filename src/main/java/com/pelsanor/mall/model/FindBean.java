/*
 * Holds one feed post. Only like, is_like and positon have setters, so those are the only fields a
 * caller can change once the post is built; positon can be written but has no getter here.
 */
package com.pelsanor.mall.model;

import java.util.List;

/**
 * A post of the material / friends feeds (api/Release): type 0 pictures (imgs), else a video
 * (video_url, its thumbnail in tags).
 */
public class FindBean {
    private int id;
    private int type;
    private String author;
    private String head_img;
    private String publish_time;
    private String contents;
    private List<String> imgs;
    private String video_url;
    private String tags;
    private int like;
    private int is_like;
    private int positon;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getAuthor() {
        return author;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getContents() {
        return contents;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getTags() {
        return tags;
    }

    public int getLike() {
        return like;
    }

    /**
     * Each setter changes only its own field, so this class does not keep like and is_like in
     * step.
     */
    public void setLike(int like) {
        this.like = like;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }
}
