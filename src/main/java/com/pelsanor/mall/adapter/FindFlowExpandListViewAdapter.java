/*
 * Feeds a two-level expandable list of comments: each CommentsModel in the list is a group row,
 * and the entries of its getCommentsList() are that group's child rows. Counts, items and ids are
 * read straight from the list on every call, so the list view always works from the list's current
 * contents. Group and reply rows come from two layouts whose widgets are cached in holders kept in
 * each row's tag. Each bind fills the avatar, the nickname, a styled text of contents plus time,
 * the like count and the like icon.
 */
package com.pelsanor.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.person.user.FindFlowDetailActivityV2;
import com.pelsanor.mall.entity.CommentsModel;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;
import com.pelsanor.mall.widget.GlideCircleTransform;

import java.util.List;

public class FindFlowExpandListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Top-level comments, held by reference rather than copied, so changes the caller makes are
     * seen the next time the list view asks for counts or views.
     */
    private List<CommentsModel> commentsModelList;
    private FindFlowDetailActivityV2 mActivity;
    /**
     * One circle-crop transform, created in the constructor and reused for every avatar load in
     * both row kinds.
     */
    private GlideCircleTransform glideCircleTransform;

    public FindFlowExpandListViewAdapter(List<CommentsModel> commentsModelList, FindFlowDetailActivityV2 mActivity) {
        this.commentsModelList = commentsModelList;
        this.mActivity = mActivity;
        glideCircleTransform = new GlideCircleTransform(mActivity);
    }
    @Override
    public int getGroupCount() {
        return commentsModelList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are the replies nested in the group's comment, so a comment with an empty reply
        // list shows no child rows.
        return commentsModelList.get(groupPosition).getCommentsList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentsModelList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return commentsModelList.get(groupPosition).getCommentsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the comments' own ids, so they stay stable when comments are inserted.
        return commentsModelList.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are the replies' own ids.
        return commentsModelList.get(groupPosition).getCommentsList().get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        // True is backed by getGroupId and getChildId returning ids from the models rather than
        // positions.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewFirstHolder firstHolder;
        // Inflate and build a holder only for a fresh row; a recycled row already carries its
        // holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_find_flow_detail_pinglun_parent, parent,false);
            firstHolder = new ViewFirstHolder(convertView);
            convertView.setTag(firstHolder);
        } else {
            firstHolder = (ViewFirstHolder) convertView.getTag();
        }

        CommentsModel commentsModel = commentsModelList.get(groupPosition);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        Glide.with(SPMobileApplication.getInstance()).load(SPUtils.returnHaveHttpoHttps(commentsModel.getUsersInfo().getHead_pic())).transform(glideCircleTransform).into(firstHolder.ivHeaderpic);
        firstHolder.tvNickname.setText(StringUtils.getInstance().isEmptyValue(commentsModel.getUsersInfo().getNickname()));
        // The text is the contents, two spaces, then the timestamp.
        builder.append(StringUtils.getInstance().isEmptyValue(commentsModel.getContents())).append("  ");
        builder.append(StringUtils.getInstance().isEmptyValue(commentsModel.getTimestamp()));
        // The time style runs from the end of the contents to the end of the text, covering the
        // two spaces and the timestamp. For example, contents "Nice" (4) and timestamp "1h" (2)
        // give "Nice  1h", and the span runs from 4 to 8.
        builder.setSpan(new TextAppearanceSpan(mActivity, R.style.comment_time), StringUtils.getInstance().isEmptyValue(commentsModel.getContents()).length(), StringUtils.getInstance().isEmptyValue(commentsModel.getTimestamp()).length() + StringUtils.getInstance().isEmptyValue(commentsModel.getContents()).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        firstHolder.tvContent.setText(builder);
        // The author badge shows only when isAuthor is exactly 1. Both branches set visibility, so
        // a recycled row never keeps the previous badge.
        if(commentsModel.getIsAuthor()==1){
            firstHolder.tvAuthor.setVisibility(View.VISIBLE);
        }else{
            firstHolder.tvAuthor.setVisibility(View.GONE);
        }

        // A zero or negative count leaves the label blank. The tag still holds the count itself,
        // or 0, so the view carries the number even when nothing is shown.
        if(commentsModel.getLike()>0){
            firstHolder.tvDianzanC.setText(String.valueOf(commentsModel.getLike()));
            firstHolder.tvDianzanC.setTag(commentsModel.getLike());
        }else{
            firstHolder.tvDianzanC.setText("");
            firstHolder.tvDianzanC.setTag(0);
        }
        // Any positive isLike picks the filled icon, otherwise the empty one; both branches set
        // it, so a recycled row does not keep the last state.
        if(commentsModel.getIsLike()>0){
            firstHolder.ivLike.setImageResource(R.drawable.icon_xihuan);
        }else{
            firstHolder.ivLike.setImageResource(R.drawable.icon_buxihuan);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewSenondHolder senondHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_find_flow_detail_pinglun_child, parent,false);
            senondHolder = new ViewSenondHolder(convertView);
            convertView.setTag(senondHolder);
        } else {
            senondHolder = (ViewSenondHolder) convertView.getTag();
        }

        CommentsModel model = commentsModelList.get(groupPosition).getCommentsList().get(childPosition);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // A reply may have no user info. In that case any pending image load on the recycled
        // avatar is cleared, and the default head and a blank nickname are set, so the row does
        // not show the previous reply's avatar or name.
        if(model.getUsersInfo()!=null){
            Glide.with(SPMobileApplication.getInstance()).load(SPUtils.returnHaveHttpoHttps(model.getUsersInfo().getHead_pic())).transform(glideCircleTransform).placeholder(R.drawable.icon_defalult_head).into(senondHolder.ivHeaderpic);
            senondHolder.tvNickname.setText(StringUtils.getInstance().isEmptyValue(model.getUsersInfo().getNickname()));
        }else{
            Glide.clear(senondHolder.ivHeaderpic);
            senondHolder.ivHeaderpic.setImageResource(R.drawable.icon_defalult_head);
            senondHolder.tvNickname.setText("");
        }
        if(model.getLike()>0){
            senondHolder.tvDianzanC.setText(String.valueOf(model.getLike()));
            senondHolder.tvDianzanC.setTag(model.getLike());
        }else{
            senondHolder.tvDianzanC.setText("");
            senondHolder.tvDianzanC.setTag(0);
        }
        if(model.getIsLike()>0){
            senondHolder.ivLike.setImageResource(R.drawable.icon_xihuan);
        }else{
            senondHolder.ivLike.setImageResource(R.drawable.icon_buxihuan);
        }
        if(model.getSubUsersInfo()!=null){
            //回复了某位用户，显示“回复@昵称”
            builder.append("回复");
            builder.append("@");
            builder.append(StringUtils.getInstance().isEmptyValue(model.getSubUsersInfo().getNickname()));
            // After the prefix the length is 3 plus the nickname length: two characters for the
            // reply word and one for the @.
            int start =builder.toString().length();
            // Index 2 skips the two-character reply word, so the highlight covers the @ and the
            // nickname. With nickname "Ann" the prefix is 6 characters long and the span runs from
            // 2 to 6.
            builder.setSpan(new TextAppearanceSpan(mActivity, R.style.comment_alt_who), 2, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(StringUtils.getInstance().isEmptyValue(model.getContents())).append("  ");
            builder.append(StringUtils.getInstance().isEmptyValue(model.getTimestamp()));
            // This start is the end of the contents: the prefix (3 plus the nickname length) plus
            // the contents length. With nickname "Ann", contents "ok" and timestamp "1h", the text
            // is 12 characters, start is 3+3+2=8 and end is 12, so the time style covers the two
            // spaces and "1h".
            start = StringUtils.getInstance().isEmptyValue(model.getContents()).length()+3+StringUtils.getInstance().isEmptyValue(model.getSubUsersInfo().getNickname()).length();
            int end = builder.toString().length();
            builder.setSpan(new TextAppearanceSpan(mActivity, R.style.comment_time), start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            senondHolder.tvContent.setText(builder);
        }else{
            //没有回复对象，只显示内容和时间
            builder.append(StringUtils.getInstance().isEmptyValue(model.getContents())).append("  ");
            builder.append(StringUtils.getInstance().isEmptyValue(model.getTimestamp()));
            // Same layout as a group row: the time style starts at the end of the contents and
            // spans the two spaces and the timestamp.
            builder.setSpan(new TextAppearanceSpan(mActivity, R.style.comment_time), StringUtils.getInstance().isEmptyValue(model.getContents()).length(), StringUtils.getInstance().isEmptyValue(model.getTimestamp()).length() + StringUtils.getInstance().isEmptyValue(model.getContents()).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            senondHolder.tvContent.setText(builder);
        }

        // The expand-more row appears only on replies flagged by isChildHaveMore. It is hidden
        // otherwise, so recycled rows are reset.
        if(model.isChildHaveMore()){
            //进入更多
            senondHolder.llExpandmore.setVisibility(View.VISIBLE);
        }else{
            senondHolder.llExpandmore.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on reply rows reach the list's child-click handling.
        return true;
    }

    /**
     * Holder for group rows. getGroupView keeps it in the row's tag, so each widget is looked up
     * once per inflated view.
     */
    static class ViewFirstHolder extends RecyclerView.ViewHolder {
        ImageView ivHeaderpic;
        TextView tvNickname, tvAuthor;
        LinearLayout llLike;
        ImageView ivLike;
        TextView tvDianzanC, tvContent;

        public ViewFirstHolder(View view) {
            super(view);
            ivHeaderpic = view.findViewById(R.id.iv_view_comment_fisrt_headerpic);
            tvNickname = view.findViewById(R.id.tv_view_comment_first_nickname);
            tvAuthor = view.findViewById(R.id.tv_view_comment_first_author);
            llLike = view.findViewById(R.id.ll_view_comment_first_like);
            ivLike = view.findViewById(R.id.iv_view_comment_first_like);
            tvDianzanC = view.findViewById(R.id.tv_view_comment_first_dianzan);
            tvContent = view.findViewById(R.id.tv_view_comment_first_content);
        }
    }

    /**
     * Holder for reply rows, kept in the tag by getChildView in the same way. It also holds the
     * expand-more row that is toggled for each reply.
     */
    static class ViewSenondHolder extends RecyclerView.ViewHolder {
        ImageView ivHeaderpic;
        TextView tvNickname;
        LinearLayout llLike;
        ImageView ivLike;
        TextView tvDianzanC, tvContent,tvExpandmore;
        LinearLayout llExpandmore;

        public ViewSenondHolder(View view) {
            super(view);
            ivHeaderpic = view.findViewById(R.id.iv_view_comment_second_headerpic);
            tvNickname = view.findViewById(R.id.tv_view_comment_second_nickname);
            llLike = view.findViewById(R.id.ll_view_comment_second_like);
            ivLike = view.findViewById(R.id.iv_view_comment_second_like);
            tvDianzanC = view.findViewById(R.id.tv_view_comment_second_count);
            tvContent = view.findViewById(R.id.tv_view_comment_second_content);
            tvExpandmore= view.findViewById(R.id.tv_view_comment_second_expandmore);
            llExpandmore = view.findViewById(R.id.ll_item_find_flow_detail_pinglun_child_expandmore);
        }
    }
}
