/*
 * Adapter for a feed of FindsMode cards. Each row shows a banner at the item's own height, a
 * circular avatar, a title, a name, and a like count with a heart icon. Taps on the banner and on
 * the like area are passed to an optional listener with the row's item. like() is a helper the
 * host can call from that listener: it posts the toggle, adjusts the item's count from the server
 * message, and redraws that row. The list is held by reference, so counts changed by like() are
 * the ones shown on the next bind.
 */
package com.pelsanor.mall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.person.user.SPLoginActivityV2;
import com.pelsanor.mall.entity.FindsMode;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.utils.SPDialogUtils;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;
import com.pelsanor.mall.widget.FilletImageView;
import com.pelsanor.mall.widget.GlideCircleTransform;

import java.util.List;

public class ChildFindAdapter extends RecyclerView.Adapter<ChildFindAdapter.ViewHolder> {
    private String TAG = ChildFindAdapter.class.getSimpleName();
    private Activity mActivity;
    private List<FindsMode> list;
    /**
     * One circle transform is created per adapter and shared by every avatar load.
     */
    private GlideCircleTransform glideCircleTransform;
    private OnChildFindItemClickListener onChildFindItemClickListener;

    /**
     * The listener may stay null; banner and like taps are then ignored.
     */
    public void setOnChildFindItemClickListener(OnChildFindItemClickListener onChildFindItemClickListener) {
        this.onChildFindItemClickListener = onChildFindItemClickListener;
    }


    public ChildFindAdapter(Activity mActivity, List<FindsMode> list) {
        this.mActivity = mActivity;
        this.list = list;
        glideCircleTransform = new GlideCircleTransform(SPMobileApplication.getInstance());
    }

    /**
     * Takes the host activity from the fragment, so the fragment must already be attached when the
     * adapter is built, or inflation in onCreateViewHolder has no activity to use.
     */
    public ChildFindAdapter(Fragment fragment, List<FindsMode> list) {
        this.mActivity = fragment.getActivity();
        this.list = list;
        glideCircleTransform = new GlideCircleTransform(SPMobileApplication.getInstance());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Binds that carry payloads do nothing. Only payload-free updates, such as the
        // notifyItemChanged from like(), rebind the whole row.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.item_childfind, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so both click listeners capture this position's item. They are set again on every
        // bind, so a recycled view always reports its current item.
        final FindsMode findsMode = list.get(position);
        // The cast requires the banner's parent in item_childfind to be a LinearLayout. Width
        // fills the row and height comes from the model, so each card keeps its own banner height.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        linearParams.height = findsMode.getShowBannerH();
        holder.imageView.setLayoutParams(linearParams);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildFindItemClickListener != null) {
                    onChildFindItemClickListener.OnItemChildFind(findsMode);
                }
            }
        });


        holder.llDianzanparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildFindItemClickListener != null) {
                    onChildFindItemClickListener.OnItemChildLike(findsMode);
                }
            }
        });

        // The avatar URL goes through SPUtils.getImageUrl, is cached as the source data, cropped
        // by the shared transform, and shows the default head while loading.
        Glide.with(SPMobileApplication.getInstance())
                .load(SPUtils.getImageUrl(findsMode.getHead_pic()))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(glideCircleTransform)
                .placeholder(R.drawable.icon_defalult_head)
                .into(holder.headerImage);
        holder.tvTitle.setText(StringUtils.getInstance().isEmptyValue(findsMode.getTitle()));
        // The banner URL is loaded as given, without the getImageUrl step used for the avatar.
        Glide.with(SPMobileApplication.getInstance())
                .load(findsMode.getBanner())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.icon_product_null)
                .into(holder.imageView);

        // The icon follows the count, not the current user: for example 0 likes shows
        // icon_buxihuan, and 1 or more shows icon_xihuan.
        if (findsMode.getLikes() > 0) {
            holder.dianzanImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.icon_xihuan));
        } else {
            holder.dianzanImage.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.icon_buxihuan));
        }

        holder.tvName.setText(StringUtils.getInstance().isEmptyValue(findsMode.getName()));
        // Converted to a String because setText with an int would be treated as a resource id.
        holder.tvRenshu.setText(String.valueOf(findsMode.getLikes()));
    }

    /**
     * Likes or unlikes the card's article as the detail screen does; logged out, opens the login
     * screen instead.
     */
    public void like(final FindsMode findsMode) {
        // When logged out, nothing is posted. SINGLE_TOP with CLEAR_TOP reuses a login screen
        // already in the task instead of stacking another.
        if (!SPMobileApplication.getInstance().isLogined()) {
            Intent intent = new Intent(mActivity, SPLoginActivityV2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startActivity(intent);
            return;
        }
        RequestParams params = new RequestParams();
        // Sent as type "0" with the item id as finds_id.
        params.put("type", "0");
        params.put("finds_id", String.valueOf(findsMode.getId()));
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Finds", "findsLike"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                // The server message decides the direction. For example, 3 likes with "点赞成功"
                // becomes 4, and 0 likes with "取消点赞成功" stays at 0 through the max clamp. Any other
                // message leaves the count unchanged but still redraws the row.
                if ("点赞成功".equals(msg)) {
                    findsMode.setLikes(findsMode.getLikes() + 1);
                } else if ("取消点赞成功".equals(msg)) {
                    findsMode.setLikes(Math.max(0, findsMode.getLikes() - 1));
                }
                // Finds the row by the item itself, so the position is correct even if the list
                // shifted after the click.
                notifyItemChanged(list.indexOf(findsMode));
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int code) {
                // A failed request changes no count and only toasts the server message.
                SPDialogUtils.showToast(mActivity, msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every row view once, when the holder is created, so binds reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout constraintLayout;
        FilletImageView imageView;
        TextView tvTitle;
        ImageView headerImage;
        TextView tvName;
        LinearLayout llChildfindParent;
        LinearLayout llDianzanparent;
        ImageView dianzanImage;
        TextView tvRenshu;

        public ViewHolder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.csl_item_childfindlayout);
            imageView = itemView.findViewById(R.id.iv_item_childfind);
            tvTitle = itemView.findViewById(R.id.tv_item_childfind_desc);
            headerImage = itemView.findViewById(R.id.iv_item_childfind_header);
            tvName = itemView.findViewById(R.id.tv_item_childfind_name);
            llChildfindParent = itemView.findViewById(R.id.ll_item_childfind_parent);
            llDianzanparent = itemView.findViewById(R.id.ll_item_chidfind_dianzanparent);
            dianzanImage = itemView.findViewById(R.id.iv_item_childfind_dianzan);
            tvRenshu = itemView.findViewById(R.id.tv_item_childfind_renshu);

        }
    }

    /**
     * OnItemChildFind fires for banner taps and OnItemChildLike for taps on the like area, each
     * with the row's item.
     */
    public interface OnChildFindItemClickListener {
        void OnItemChildFind(FindsMode findsMode);

        void OnItemChildLike(FindsMode findsMode);
    }

}
