/*
 * Lists users in a follow or fans list, with an avatar, a nickname, a line of note and fan counts,
 * and a follow button. The button's text, colour and background come from isFollow. A tap hands
 * the row's model to OnBtFollowsListener, and the host is expected to change the model and rebind
 * the row.
 */
package com.pelsanor.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.person.user.FocusonFansActivity;
import com.pelsanor.mall.entity.FocusonFansModel;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.utils.StringUtils;

import java.util.List;

public class FocusonFansAdapter extends RecyclerView.Adapter<FocusonFansAdapter.ViewHolder> {
    private OnBtFollowsListener onBtFollowsListener;
    private List<FocusonFansModel> focusonFansModelList;
    /**
     * Used both to inflate rows and to read colours for the follow button.
     */
    private FocusonFansActivity mActivity;

    public void setOnBtFollowsListener(OnBtFollowsListener onBtFollowsListener) {
        this.onBtFollowsListener = onBtFollowsListener;
    }

    public FocusonFansAdapter(List<FocusonFansModel> focusonFansModelList, FocusonFansActivity mActivity) {
        this.focusonFansModelList = focusonFansModelList;
        this.mActivity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_focusonfans, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FocusonFansModel model = focusonFansModelList.get(position);
        // The avatar is loaded from the nested user's head_pic; if loading fails, the default head
        // icon is shown instead.
        Glide.with(SPMobileApplication.getInstance())
                .load(model.getUser().getHead_pic())
                .asBitmap()
                .error(R.drawable.icon_defalult_head)
                .into(holder.imageView);

        // isEmptyValue runs on the nickname before it is shown.
        holder.tvnickName.setText(StringUtils.getInstance().isEmptyValue(model.getUser().getNickname()));
        // Only isFollow 1 uses the grey followed style; any other value gets the purple follow
        // style. Both branches set the text, colour and background, so a recycled row keeps no
        // stale look.
        if (model.getIsFollow() == 1) {
            holder.btFlows.setText("已关注");
            holder.btFlows.setTextColor(mActivity.getResources().getColor(R.color.gray_A8A8A8));
            holder.btFlows.setBackgroundResource(R.drawable.rectangular_solid_white_border_gray_a8a8a8a_corners_50);
        } else {
            holder.btFlows.setText("关注");
            holder.btFlows.setTextColor(mActivity.getResources().getColor(R.color.zi_8C75B3));
            holder.btFlows.setBackgroundResource(R.drawable.rectangular_solid_white_border_zi_8c75b3_corners_50);
        }
        // Counts go through String.valueOf, e.g. 3 notes and 10 fans render as the note label
        // followed by 3, a bar, then the fan label followed by 10.
        holder.tvBjFans.setText(String.format("笔记%s | 粉丝%s",String.valueOf(model.getFindsNum()),String.valueOf(model.getFansNum())));

        // A new listener is made on every bind and captures this bind's model, so a recycled
        // button reports its current row.
        holder.btFlows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtFollowsListener!=null){
                    onBtFollowsListener.onBtFollows(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return focusonFansModelList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView tvnickName,tvBjFans;
        Button btFlows;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_item_focusonfans);
            tvnickName = itemView.findViewById(R.id.tv_item_focusonfas_name);
            tvBjFans = itemView.findViewById(R.id.tv_item_focusonfas_bi_fans);
            btFlows = itemView.findViewById(R.id.bt_item_focusonfans_flows);
        }
    }
    /**
     * Called with the tapped row's model so the host can follow or unfollow that user.
     */
    public interface OnBtFollowsListener {
        void onBtFollows(FocusonFansModel focusonFansModel);
    }
}
