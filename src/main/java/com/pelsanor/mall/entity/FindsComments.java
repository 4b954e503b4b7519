package com.pelsanor.mall.entity;

import java.util.List;

/**
 * A page of an article's comments (api/Finds/getfindsComments); extraComments is how many
 * top-level comments are left after this page.
 */
public class FindsComments {
    private int extraComments;
    private List<CommentsModel> commentsList;

    public int getExtraComments() {
        return extraComments;
    }

    public List<CommentsModel> getCommentsList() {
        return commentsList;
    }
}
