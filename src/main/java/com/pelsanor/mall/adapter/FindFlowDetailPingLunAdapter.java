/*
 * Shows the comments on one post as a single flat RecyclerView list. Each CommentsModel's leaver
 * value picks the row: 0 is a top-level comment, 1 is a reply, and any other value is a load-more
 * row. Rows bind from showModelList, and each bind writes the row's position and like views back
 * onto its model. Like and load-more taps call the hosting FindFlowDetailActivityV2, while content
 * taps go to an optional reply listener. A reply's expand link copies up to five more replies from
 * its parent's commentsList into showModelList, right after that reply.
 */
package com.pelsanor.mall.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.person.user.FindFlowDetailActivityV2;
import com.pelsanor.mall.activity.person.user.PersonalPageActivity;
import com.pelsanor.mall.entity.CommentsModel;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;
import com.pelsanor.mall.widget.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class FindFlowDetailPingLunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * These codes double as the leaver values stored on each CommentsModel, and updateChildData
     * writes VIEW_TYPE_1 into the replies it reveals.
     */
    public static int VIEW_TYPE_0 = 0;
    public static int VIEW_TYPE_1 = 1;
    public static int VIEW_TYPE_2 = 2;
    private FindFlowDetailActivityV2 mActivity;
    /**
     * The flat list that backs every row. setDataList appends to it and updateChildData inserts
     * into it. getShowModelList returns this same list rather than a copy, so changes made through
     * it change the rows without any notify call.
     */
    private List<CommentsModel> showModelList = new ArrayList<>();
    /**
     * One circle transform is reused for every avatar load.
     */
    private GlideCircleTransform glideCircleTransform;
    /**
     * This may stay null; content taps then do nothing.
     */
    private OnContentReplyListener onContentReplyListener;

    public void setOnContentReplyListener(OnContentReplyListener onContentReplyListener) {
        this.onContentReplyListener = onContentReplyListener;
    }

    public FindFlowDetailPingLunAdapter(FindFlowDetailActivityV2 activity) {
        this.mActivity = activity;
        glideCircleTransform = new GlideCircleTransform(mActivity);
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows its rows twice.
     * notifyDataSetChanged then rebinds every row. A null list makes ArrayList.addAll throw.
     */
    public void setDataList(List<CommentsModel> dataList) {
        showModelList.addAll(dataList);
        notifyDataSetChanged();
    }

    public List<CommentsModel> getShowModelList() {
        return showModelList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_0) {
            View views = mActivity.getLayoutInflater().inflate(R.layout.item_find_flow_detail_pinglun_parent, parent, false);
            return new ViewFirstHolder(views);
        } else if (viewType == VIEW_TYPE_1) {
            View views = mActivity.getLayoutInflater().inflate(R.layout.item_find_flow_detail_pinglun_child, parent, false);
            return new ViewSenondHolder(views);
        }
        // Any view type other than 0 or 1 falls through to the load-more layout.
        View views = mActivity.getLayoutInflater().inflate(R.layout.item_view_textview_loadmore, parent, false);
        return new ViewLoadMoreHolder(views);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a model with leaver 3 matches neither check and becomes VIEW_TYPE_2, a
        // load-more row.
        if (showModelList.get(position).getLeaver() == VIEW_TYPE_0) {
            return VIEW_TYPE_0;
        } else if (showModelList.get(position).getLeaver() == VIEW_TYPE_1) {
            return VIEW_TYPE_1;
        }
        return VIEW_TYPE_2;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        CommentsModel commentsModel = showModelList.get(position);
        // The bind position is stored on the model because updateChildData reads it to know where
        // to insert the expanded replies. The stored value is only as fresh as the last bind.
        commentsModel.setPosition(position);
        if (holder instanceof ViewFirstHolder) {
            bindFirstHolder((ViewFirstHolder) holder, commentsModel);
        } else if (holder instanceof ViewSenondHolder) {
            bindSecondHolder((ViewSenondHolder) holder, commentsModel);
        } else {
            // Any holder that is not one of the first two kinds is cast to the load-more holder.
            bindLoadMoreHolder((ViewLoadMoreHolder) holder, commentsModel);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Caches the views of a top-level comment row, looked up once per inflated row.
     */
    static class ViewFirstHolder extends RecyclerView.ViewHolder {

        ImageView ivHeaderpic;
        TextView tvNickname;
        TextView tvAuthor;
        LinearLayout llLike;
        ImageView ivLike;
        TextView tvDianzanC;
        TextView tvContent;

        public ViewFirstHolder(View itemView) {
            super(itemView);
            this.ivHeaderpic = itemView.findViewById(R.id.iv_view_comment_fisrt_headerpic);
            this.tvNickname = itemView.findViewById(R.id.tv_view_comment_first_nickname);
            this.tvAuthor = itemView.findViewById(R.id.tv_view_comment_first_author);
            this.llLike = itemView.findViewById(R.id.ll_view_comment_first_like);
            this.ivLike = itemView.findViewById(R.id.iv_view_comment_first_like);
            this.tvDianzanC = itemView.findViewById(R.id.tv_view_comment_first_dianzan);
            this.tvContent = itemView.findViewById(R.id.tv_view_comment_first_content);
        }
    }

    /**
     * Caches the views of a reply row, including the expand-more container shown when more replies
     * remain.
     */
    static class ViewSenondHolder extends RecyclerView.ViewHolder {
        ImageView ivHeaderpic;
        TextView tvNickname;
        LinearLayout llLike;
        ImageView ivLike;
        TextView tvDianzanC;
        TextView tvContent;

        TextView tvExpandmore;
        LinearLayout llExpandmore;

        public ViewSenondHolder(View itemView) {
            super(itemView);
            this.ivHeaderpic = itemView.findViewById(R.id.iv_view_comment_second_headerpic);
            this.tvNickname = itemView.findViewById(R.id.tv_view_comment_second_nickname);
            this.llLike = itemView.findViewById(R.id.ll_view_comment_second_like);
            this.ivLike = itemView.findViewById(R.id.iv_view_comment_second_like);
            this.tvDianzanC = itemView.findViewById(R.id.tv_view_comment_second_count);
            this.tvContent = itemView.findViewById(R.id.tv_view_comment_second_content);
            this.tvExpandmore = itemView.findViewById(R.id.tv_view_comment_second_expandmore);
            this.llExpandmore = itemView.findViewById(R.id.ll_item_find_flow_detail_pinglun_child_expandmore);
        }
    }

    private void bindFirstHolder(ViewFirstHolder holder, CommentsModel commentsModel) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        Glide.with(SPMobileApplication.getInstance()).load(SPUtils.returnHaveHttpoHttps(commentsModel.getUsersInfo().getHead_pic())).transform(glideCircleTransform).into(holder.ivHeaderpic);
        // The time span starts at the end of the contents, so it covers the two spaces as well as
        // the timestamp.
        spannableStringBuilder.append(StringUtils.getInstance().isEmptyValue(commentsModel.getContents())).append("  ");
        spannableStringBuilder.append(StringUtils.getInstance().isEmptyValue(commentsModel.getTimestamp()));
        TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(mActivity, R.style.comment_time);
        // The text is contents, two spaces, then timestamp. Example: "hi" and "5m" give "hi  5m",
        // styled from 2 to 6. A null contents or timestamp counts as empty.
        spannableStringBuilder.setSpan(appearanceSpan, StringUtils.getInstance().isEmptyValue(commentsModel.getContents()).length(), StringUtils.getInstance().isEmptyValue(commentsModel.getTimestamp()).length() + StringUtils.getInstance().isEmptyValue(commentsModel.getContents()).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the value 1 shows the author badge. The else branch matters because a recycled
        // holder may still show the badge from an earlier comment.
        if (commentsModel.getIsAuthor() == 1) {//发布者
            holder.tvAuthor.setVisibility(View.VISIBLE);
        } else {
            holder.tvAuthor.setVisibility(View.GONE);
        }
        holder.tvNickname.setText(StringUtils.getInstance().isEmptyValue(commentsModel.getUsersInfo().getNickname()));
        holder.tvContent.setText(spannableStringBuilder);

        // A count of zero or below shows blank text rather than "0".
        if (commentsModel.getLike() > 0) {
            holder.tvDianzanC.setText(String.valueOf(commentsModel.getLike()));
        } else {
            holder.tvDianzanC.setText("");
        }
        if (commentsModel.getIsLike() > 0) {
            holder.ivLike.setImageResource(R.drawable.icon_xihuan);
        } else {
            holder.ivLike.setImageResource(R.drawable.icon_buxihuan);
        }
        // The model keeps references to this holder's views. Once the holder is rebound to another
        // comment, those same views show that other comment.
        commentsModel.setTvDianzanC(holder.tvDianzanC);
        commentsModel.setIvLike(holder.ivLike);

        holder.llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the login check returns false, the tap stops here; otherwise the activity
                // gets 1 and this model.
                if (!mActivity.isLoginToLogin()) return;
                mActivity.readFindsLike(1, commentsModel);
            }
        });
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContentReplyListener != null) {
                    onContentReplyListener.onContentReplay(commentsModel);
                }
            }
        });
        holder.ivHeaderpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar and nickname taps both open the personal page, passing this comment's
                // user_id under the key "userId".
                Intent intent = new Intent(mActivity, PersonalPageActivity.class);
                intent.putExtra("userId", commentsModel.getUser_id());
                mActivity.startActivity(intent);
            }
        });
        //用户昵称跳转个人页
        holder.tvNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PersonalPageActivity.class);
                intent.putExtra("userId", commentsModel.getUser_id());
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Binds a reply row. Unlike top-level rows, it tolerates missing user info, prefixes the reply
     * target when one exists, and shows an expand link when the model is flagged as having more.
     */
    private void bindSecondHolder(ViewSenondHolder holder, final CommentsModel childModel) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        if (childModel.getUsersInfo() != null) {
            // Reply rows may lack user info. Then the default avatar and no nickname show, not
            // whatever the recycled holder last showed.
            Glide.with(SPMobileApplication.getInstance()).load(SPUtils.returnHaveHttpoHttps(childModel.getUsersInfo().getHead_pic())).transform(glideCircleTransform).placeholder(R.drawable.icon_defalult_head).into(holder.ivHeaderpic);
            holder.tvNickname.setText(StringUtils.getInstance().isEmptyValue(childModel.getUsersInfo().getNickname()));
        } else {
            Glide.clear(holder.ivHeaderpic);
            holder.ivHeaderpic.setImageResource(R.drawable.icon_defalult_head);
            holder.tvNickname.setText("");
        }
        if (childModel.getLike() > 0) {
            holder.tvDianzanC.setText(String.valueOf(childModel.getLike()));
        } else {
            holder.tvDianzanC.setText("");
        }
        if (childModel.getIsLike() > 0) {
            holder.ivLike.setImageResource(R.drawable.icon_xihuan);
        } else {
            holder.ivLike.setImageResource(R.drawable.icon_buxihuan);
        }
        // With a reply target, the text is "回复", "@", the target's nickname, the contents with
        // nothing in between, two spaces, then the timestamp. Example: nickname "Al", contents
        // "ok", timestamp "5m" give "回复@Alok  5m", 11 chars long. The reply span runs from 2 to 5
        // over "@Al". The time span starts at 2+1+2+2 = 7 and runs to 11, over "  5m".
        if (childModel.getSubUsersInfo() != null) {
            spannableStringBuilder.append("回复");
            spannableStringBuilder.append("@");
            spannableStringBuilder.append(StringUtils.getInstance().isEmptyValue(childModel.getSubUsersInfo().getNickname()));
            TextAppearanceSpan replyToSpan = new TextAppearanceSpan(mActivity, R.style.comment_alt_who);
            // Start 2 skips the two-character prefix, so only "@" and the nickname take the
            // reply-to style.
            spannableStringBuilder.setSpan(replyToSpan, 2, spannableStringBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(StringUtils.getInstance().isEmptyValue(childModel.getContents())).append("  ");
            spannableStringBuilder.append(StringUtils.getInstance().isEmptyValue(childModel.getTimestamp()));
            TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(mActivity, R.style.comment_time);
            // The start is contents + 1 + nickname + 2. This matches the position of the two
            // spaces, because the prefix plus "@" is three chars long.
            spannableStringBuilder.setSpan(appearanceSpan, StringUtils.getInstance().isEmptyValue(childModel.getContents()).length() + 1 + StringUtils.getInstance().isEmptyValue(childModel.getSubUsersInfo().getNickname()).length() + 2, spannableStringBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvContent.setText(spannableStringBuilder);
        } else {
            spannableStringBuilder.append(StringUtils.getInstance().isEmptyValue(childModel.getContents())).append("  ");
            spannableStringBuilder.append(StringUtils.getInstance().isEmptyValue(childModel.getTimestamp()));
            TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(mActivity, R.style.comment_time);
            spannableStringBuilder.setSpan(appearanceSpan, StringUtils.getInstance().isEmptyValue(childModel.getContents()).length(), StringUtils.getInstance().isEmptyValue(childModel.getTimestamp()).length() + StringUtils.getInstance().isEmptyValue(childModel.getContents()).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvContent.setText(spannableStringBuilder);
        }

        //展开更多
        holder.llExpandmore.setVisibility(View.GONE);
        if (childModel.isChildHaveMore()) {
            holder.llExpandmore.setVisibility(View.VISIBLE);
        }

        childModel.setTvDianzanC(holder.tvDianzanC);
        childModel.setIvLike(holder.ivLike);
        //点赞
        holder.llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mActivity.isLoginToLogin()) return;
                mActivity.readFindsLike(1, childModel);
            }
        });
        //展开更多
        holder.llExpandmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap reveals at most five more replies from the parent.
                updateChildData(childModel, 5);
            }
        });
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContentReplyListener != null) {
                    onContentReplyListener.onContentReplay(childModel);
                }
            }
        });
        holder.ivHeaderpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PersonalPageActivity.class);
                intent.putExtra("userId", childModel.getUser_id());
                mActivity.startActivity(intent);
            }
        });
        //用户昵称跳转个人页
        holder.tvNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PersonalPageActivity.class);
                intent.putExtra("userId", childModel.getUser_id());
                mActivity.startActivity(intent);
            }
        });
    }

    static class ViewLoadMoreHolder extends RecyclerView.ViewHolder {
        TextView loadMoreTV;

        public ViewLoadMoreHolder(View itemView) {
            super(itemView);
            this.loadMoreTV = itemView.findViewById(R.id.tv_item_view_textview_loadmore);
        }
    }

    /**
     * The label comes from the model's contents. A tap moves the activity's page counter p forward
     * and refetches only when the model is flagged as having more; otherwise the tap does nothing.
     */
    private void bindLoadMoreHolder(ViewLoadMoreHolder holder, final CommentsModel childModel) {
        holder.loadMoreTV.setText(childModel.getContents());
        holder.loadMoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childModel.isChildHaveMore()) {
                    mActivity.p += 1;
                    mActivity.readGetfindsComments();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return showModelList.size();
    }

    /**
     * 展开二级评论
     *
     * @param currentModel
     */
    private void updateChildData(CommentsModel currentModel, int page) {
        // The parent model holds every reply in commentsList, and haveLoadSecCount says how many
        // of them are already in showModelList. Example with 12 replies, 2 loaded and page 5: 10
        // remain, which is more than 5, so indices 2 to 6 are copied, index 6 is flagged as having
        // more, and the count becomes 7. The next tap has 5 remaining, not more than 5, so indices
        // 7 to 11 are copied and the last one is flagged false. A later tap finds 0 remaining and
        // returns.
        CommentsModel parentModel = mActivity.returnParentModel(currentModel.getParentId());
        final int allCount = parentModel.getCommentsList().size();
        if (allCount <= 0) {
            return;
        }
        boolean isChildHaveMore = false;//是否拉去
        int exceptCount, i = 0;
        // The clicked row's flag is cleared before the branches, so its expand link goes away once
        // it is rebound. This holds even when the zero-remaining branch returns.
        currentModel.setChildHaveMore(isChildHaveMore);//上次拉取置为默认false:含'加载更多'
        if (allCount - parentModel.getHaveLoadSecCount() > page) {
            isChildHaveMore = true;
            exceptCount = parentModel.getHaveLoadSecCount() + page;//上次拉去相加page
        } else if (allCount - parentModel.getHaveLoadSecCount() == 0) {
            return;
        } else {
            isChildHaveMore = false;
            exceptCount = allCount;
        }

        List<CommentsModel> showMore = new ArrayList<>();
        for (int j = parentModel.getHaveLoadSecCount(); j < exceptCount; j++) {
            i = i + 1;
            // Setting leaver to 1 makes getItemViewType render each copied reply as a reply row.
            parentModel.getCommentsList().get(j).setLeaver(VIEW_TYPE_1);//二级
            showMore.add(parentModel.getCommentsList().get(j));
            // Only the last copied reply carries the flag, so the next expand link appears at the
            // bottom of the new batch.
            if (j + 1 == exceptCount) {//设置最后一个item含'加载更多'
                parentModel.getCommentsList().get(j).setChildHaveMore(isChildHaveMore);
            }
        }
        parentModel.setHaveLoadSecCount(parentModel.getHaveLoadSecCount() + i);
        notifyItemRangeInserted(currentModel.getPosition() + 1, i);
        // The new replies go right after the clicked row, using the position recorded at its last
        // bind.
        showModelList.addAll(currentModel.getPosition() + 1, showMore);//数据加入到数组中
        // Rows are rebound from the clicked row onward. This hides its expand link, and rows
        // shifted by the insert store their new positions.
        notifyItemRangeChanged(currentModel.getPosition(), getItemCount());
    }

    /**
     * Both row kinds call onContentReplay with their own model when their content text is tapped.
     */
    public interface OnContentReplyListener {
        void onContentReplay(CommentsModel currentModel);
    }
}
