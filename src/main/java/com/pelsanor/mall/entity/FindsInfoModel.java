/*
 * Carries one article's detail as the server returns it: text, images, tags, linked goods, counts
 * and author. There are only getters, so the detail cannot be changed after parsing.
 */
package com.pelsanor.mall.entity;

import java.util.List;

/**
 * An article's detail (api/Finds/getFindsInfo): the counts, and the reader's own like, favourite
 * and follow flags (1 = set).
 */
public class FindsInfoModel {
    /**
     * The author's id. The author's display fields are in user.
     */
    private int user_id;
    private String title;
    private String contents;
    private String created_at;
    private List<String> imgs;
    private List<String> tags;
    /**
     * The goods linked to the article, one GoodsModel each.
     */
    private List<GoodsModel> goodsList;
    /**
     * Counts that pair with the reader's flags below: likes goes with isLike and store with
     * isStore. comments is the number of comments.
     */
    private int likes;
    private int store;
    private int comments;
    /**
     * The flags are plain ints, not booleans, so callers compare them with 1.
     */
    private int isLike;
    private int isStore;
    private int isFollow;
    private FindsInfoUserModel user;

    public int getUser_id() {
        return user_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public String getCreated_at() {
        return created_at;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<GoodsModel> getGoodsList() {
        return goodsList;
    }

    public int getLikes() {
        return likes;
    }

    public int getStore() {
        return store;
    }

    public int getComments() {
        return comments;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getIsStore() {
        return isStore;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public FindsInfoUserModel getUser() {
        return user;
    }
}
