/*
 * Data holder for one comment in a thread: ids, text, timestamp, like count and like flag, two
 * user profiles, and a list of replies of the same type, which gives the two-level thread marked
 * by leaver. It also keeps transient references to the like icon, like label and expand label
 * bound to this comment, so a tap can update them in place without a lookup. Being transient, they
 * stay out of any serialized copy. childHaveMore and haveLoadSecCount carry paging state for the
 * replies.
 */
package com.pelsanor.mall.entity;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CommentsModel {
    //消息 id
    private int id;
    //发布消息用户ID
    private int user_id;
    //消息内容
    private String contents;
    //评论消息所属评论用户ID
    private int sub_user;
    //创建时间
    private String timestamp;
    //点赞数量
    private int like;

    /**
     * An int, not a boolean: per the note, 0 means not liked and 1 means liked, and setIsLike
     * stores any value as given.
     */
    private int isLike;//0未点赞1点赞
    //评论点赞图标
    private transient ImageView ivLike;
    //评论点赞文字
    private transient TextView tvDianzanC;

    private transient TextView tvExpandmore;
    //二级评论
    private List<CommentsModel> commentsList;
    //父评论
    private int parentId;

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public TextView getTvDianzanC() {
        return tvDianzanC;
    }

    public void setTvDianzanC(TextView tvDianzanC) {
        this.tvDianzanC = tvDianzanC;
    }

    public ImageView getIvLike() {
        return ivLike;
    }

    public void setIvLike(ImageView ivLike) {
        this.ivLike = ivLike;
    }

    /**
     * Per the note, an index used for this comment's like; the class only stores it.
     */
    private int position;//评论的赞的索引

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    //    leaver=2是二级评论，Leaver=1是只有一级评论的
    private int leaver;

    public int getLeaver() {
        return leaver;
    }

    public void setLeaver(int leaver) {
        this.leaver = leaver;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }


    /**
     * Two profiles of the same type per comment; the one below is noted as the commenting user's.
     */
    private FindsInfoUserModel usersInfo;
    //评论用户信息
    private FindsInfoUserModel subUsersInfo;

    private int isAuthor;
    /**
     * Starts false, so a comment reads as having no further replies until this is set to true.
     */
    private boolean childHaveMore=false;

    public TextView getTvExpandmore() {
        return tvExpandmore;
    }

    public void setTvExpandmore(TextView tvExpandmore) {
        this.tvExpandmore = tvExpandmore;
    }

    public boolean isChildHaveMore() {
        return childHaveMore;
    }

    public void setChildHaveMore(boolean childHaveMore) {
        this.childHaveMore = childHaveMore;
    }

    /**
     * Starts at 0; only setHaveLoadSecCount changes it.
     */
    private int haveLoadSecCount;

    public int getHaveLoadSecCount() {
        return haveLoadSecCount;
    }

    public void setHaveLoadSecCount(int haveLoadSecCount) {
        this.haveLoadSecCount = haveLoadSecCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public int getSub_user() {
        return sub_user;
    }

    public void setSub_user(int sub_user) {
        this.sub_user = sub_user;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public FindsInfoUserModel getUsersInfo() {
        return usersInfo;
    }

    public void setUsersInfo(FindsInfoUserModel usersInfo) {
        this.usersInfo = usersInfo;
    }

    /**
     * Returns the stored list itself, null until setCommentsList is called; each reply is a
     * CommentsModel with its own commentsList.
     */
    public List<CommentsModel> getCommentsList() {
        return commentsList;
    }

    public void setCommentsList(List<CommentsModel> commentsList) {
        this.commentsList = commentsList;
    }

    public FindsInfoUserModel getSubUsersInfo() {
        return subUsersInfo;
    }

    public void setSubUsersInfo(FindsInfoUserModel subUsersInfo) {
        this.subUsersInfo = subUsersInfo;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }
}
