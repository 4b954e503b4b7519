package com.pelsanor.mall.entity;

/**
 * A user as the find area shows one: an article's author, a comment's writer, a profile.
 */
public class FindsInfoUserModel {
    private String nickname;
    private String head_pic;
    private int sex;
    private String level_name;

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public int getSex() {
        return sex;
    }

    public String getLevel_name() {
        return level_name;
    }
}
