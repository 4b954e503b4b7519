/*
 * Shows a feed of FindBean posts in a RecyclerView using two row layouts: an image post when
 * getType() is 0 and a video post for any other value. Binding fills the row's views and stores
 * each action's data in the tag of the view that was tapped. The adapter itself is the click
 * listener for every action view, so onClick branches on the view id and reads the tag back. A
 * like tap first checks the stored userId and opens the login screen when it is missing. On
 * Android 6.0 (API 23) and later, the forward and save actions run only inside a PermissionUtils
 * storage grant callback. A bind that carries a payload refreshes only the like icon and count.
 */
package com.pelsanor.mall.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.person.user.SPLoginActivityV2;
import com.pelsanor.mall.common.PermissionUtils;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.global.SPSaveData;
import com.pelsanor.mall.model.FindBean;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;
import com.pelsanor.mall.widget.CustomToast;
import com.pelsanor.mall.widget.PengYouQuanFlagLayout;

import java.util.List;

public class FindFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference, so getItemCount and every position lookup read the caller's list as it is
     * now; the caller must notify the adapter after changing it.
     */
    private List<FindBean> findBeanList;
    private SPMainActivity mContext;
    /**
     * View-type ids returned by getItemViewType and tested in onCreateViewHolder; they decide
     * which holder class a row gets.
     */
    private final int ITEM_TYPE_ONE = 0;
    private final int ITEM_TYPE_TWO = 1;

    /**
     * Every callback in onClick checks this listener for null, so with no listener set taps only
     * copy text or open login.
     */
    public void setOnDownPicListener(OnDownPicListener onDownPicListener) {
        this.onDownPicListener = onDownPicListener;
    }

    /**
     * Receives the feed actions: images to save, forwarding of picture and video posts, like taps
     * by adapter position, and a video URL to save.
     */
    private OnDownPicListener onDownPicListener;

    /**
     * The SPMainActivity supplies resources, the clipboard service, the context that starts the
     * login screen and the host for permission requests.
     */
    public FindFragmentAdapter(SPMainActivity mContext, List<FindBean> findBeans) {
        this.findBeanList = findBeans;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type ONE inflates the image-post layout and everything else the video layout; the holder
        // class chosen here is what the instanceof checks in both bind methods rely on.
        if (viewType==ITEM_TYPE_ONE){
            View view= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_fragment_find,parent,false);
            return new OneViewHolder(view);
        }else {
            View view= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_fragment_find_video,parent,false);
            return new TwoViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only 0 maps to the image layout; a bean with type 1 or 2 gets the video layout.
        if (findBeanList.get(position).getType()==0){
            return ITEM_TYPE_ONE;
        }else {
            return ITEM_TYPE_TWO;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A call such as notifyItemChanged(position, payload) with any payload lands in the else
        // branch, which updates the like state without reloading images or resetting the video
        // player. An empty payload list falls back to a full bind.
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else {
            FindBean findBean=findBeanList.get(position);
            if (holder instanceof OneViewHolder) {
                OneViewHolder viewHolder = (OneViewHolder)holder;

                // is_like 0 shows icon_buxihuan; any other value shows icon_xihuan. The same rule
                // repeats in the full bind below.
                if (findBean.getIs_like()==0){
                    viewHolder.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_buxihuan));
                }else{
                    viewHolder.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_xihuan));
                }
                // "%s" turns the like count into text whatever its type, e.g. 12 becomes "12".
                viewHolder.tvLike.setText(String.format("%s",findBean.getLike()));

            }else{
                TwoViewHolder viewHolder = (TwoViewHolder)holder;
                if (findBean.getIs_like()==0){
                    viewHolder.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_buxihuan));
                }else{
                    viewHolder.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_xihuan));
                }
                viewHolder.tvLike.setText(String.format("%s",findBean.getLike()));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Full bind: rewrites every view and every tag, because a recycled holder still carries
        // the previous row's listeners and tags.
        FindBean findBean=findBeanList.get(position);
        if (holder instanceof OneViewHolder){
            OneViewHolder viewHolder = (OneViewHolder)holder;
            viewHolder.author.setText(findBean.getAuthor());
            viewHolder.publish_time.setText(findBean.getPublish_time());
            viewHolder.content.setText(findBean.getContents());
            // The head image path is passed through SPUtils.getImageUrl before Glide loads it.
            Glide.with(mContext).load(SPUtils.getImageUrl(findBean.getHead_img())).into(viewHolder.headerImg);
            //图片展示
            if (findBean.getImgs().size() > 0) {
                // getImgs() must not be null here; with no images the grid is hidden so a recycled
                // row shows no stale pictures.
                viewHolder.pengYouQuanFlagLayout.setVisibility(View.VISIBLE);
                viewHolder.pengYouQuanFlagLayout.setImgList(findBean);
            }else{
                viewHolder.pengYouQuanFlagLayout.setVisibility(View.GONE);
            }
            viewHolder.llSavePic.setOnClickListener(this);
            // The image list is stored even when it is empty; the savepic click ignores a null or
            // empty list.
            viewHolder.llSavePic.setTag(findBean.getImgs());

            // Copy is wired only when there is text; a post without text clears the tag, which
            // onClick ignores.
            if (!StringUtils.getInstance().isEmpty(findBean.getContents())){
                viewHolder.llFuzhi.setOnClickListener(this);
                viewHolder.llFuzhi.setTag(findBean.getContents());
            }else{
                viewHolder.llFuzhi.setTag(null);
            }
            // The forward action needs the whole bean, for its text and its media, so the bean
            // itself is the tag.
            viewHolder.llPicZhuanFa.setTag(findBean);
            viewHolder.llPicZhuanFa.setOnClickListener(this);

            // The position is recorded at bind time and is refreshed only by a full bind; onClick
            // unboxes it and passes it to onDianZhan.
            viewHolder.llLike.setTag(position);
            viewHolder.llLike.setOnClickListener(this);
            if (findBean.getIs_like()==0){
                viewHolder.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_buxihuan));
            }else{
                viewHolder.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_xihuan));
            }
            viewHolder.tvLike.setText(String.format("%s",findBean.getLike()));
        }else{
            // Video row: the same text and like handling as above, plus the player and its
            // thumbnail.
            TwoViewHolder viewHolder = (TwoViewHolder)holder;
            viewHolder.author.setText(findBean.getAuthor());
            viewHolder.publish_time.setText(findBean.getPublish_time());
            viewHolder.content.setText(findBean.getContents());

            // The video URL is resolved through SPUtils.getImageUrl, the same way image paths are.
            viewHolder.simpleVideoView.setUp(SPUtils.getImageUrl(findBean.getVideo_url()),"");
            // The thumbnail comes from getTags(), resolved as a URL, and is loaded into the
            // player's thumbImageView.
            Glide.with(mContext)
                    .load(SPUtils.getImageUrl(findBean.getTags()))
                    .into(viewHolder.simpleVideoView.thumbImageView);
            Glide.with(mContext).load(SPUtils.getImageUrl(findBean.getHead_img())).into(viewHolder.headerImg);
            //复制
            if (!StringUtils.getInstance().isEmpty(findBean.getContents())){
                viewHolder.llFuzhi.setOnClickListener(this);
                viewHolder.llFuzhi.setTag(findBean.getContents());
            }else{
                viewHolder.llFuzhi.setTag(null);
            }
            viewHolder.llSaveVideo.setOnClickListener(this);
            // The tag holds the resolved URL, so onVideo receives the same address the player was
            // given.
            viewHolder.llSaveVideo.setTag(SPUtils.getImageUrl(findBean.getVideo_url()));
            viewHolder.llZhuanFa.setOnClickListener(this);
            viewHolder.llZhuanFa.setTag(findBean);

            // Same like wiring as the image row; both like view ids share one case in onClick.
            viewHolder.llLike.setTag(position);
            viewHolder.llLike.setOnClickListener(this);
            if (findBean.getIs_like()==0){
                viewHolder.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_buxihuan));
            }else{
                viewHolder.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_xihuan));
            }
            viewHolder.tvLike.setText(String.format("%s",findBean.getLike()));
        }
    }


    @Override
    public int getItemCount() {
        return findBeanList.size();
    }

    /**
     * Holder for the image layout; the views are looked up once here and reused on every bind.
     */
    static  class OneViewHolder extends RecyclerView.ViewHolder {
        ImageView headerImg;
        TextView publish_time,content;
        TextView author;
        ImageView likeImg;
        TextView tvLike;
        LinearLayout llLike,llPicZhuanFa,llSavePic,llFuzhi;
        PengYouQuanFlagLayout pengYouQuanFlagLayout;

        public OneViewHolder(View itemView) {
            super(itemView);
            tvLike = itemView.findViewById(R.id.tv_item_fragment_find_like);
            likeImg = itemView.findViewById(R.id.iv_item_fragment_find_like);
            llLike = itemView.findViewById(R.id.ll_item_fragment_find_like);
            llPicZhuanFa = itemView.findViewById(R.id.ll_item_fragment_find_piczhuanfa);
            llSavePic = itemView.findViewById(R.id.ll_item_fragment_find_savepic);
            llFuzhi = itemView.findViewById(R.id.ll_item_fragment_find_fuzhi);
            headerImg = itemView.findViewById(R.id.iv_item_fragment_find_header);

            content = itemView.findViewById(R.id.tv_item_fragment_find_content);
            author = itemView.findViewById(R.id.tv_item_fragment_find_name);
            pengYouQuanFlagLayout = itemView.findViewById(R.id.find_fragment_pengyouquan);
            publish_time = itemView.findViewById(R.id.tv_item_fragment_find_pushttime);
        }
    }

    /**
     * Holder for the video layout, including the JzvdStd player.
     */
    static  class TwoViewHolder extends RecyclerView.ViewHolder {
        ImageView headerImg;
        TextView publish_time,content;
        TextView author;
        ImageView likeImg;
        TextView tvLike;
        LinearLayout llLike,llZhuanFa,llSaveVideo,llFuzhi;
        JzvdStd simpleVideoView;

        public TwoViewHolder(View itemView) {
            super(itemView);
            tvLike = itemView.findViewById(R.id.tv_item_fragment_find_video_like);
            likeImg = itemView.findViewById(R.id.iv_item_fragment_find_video_like);
            llLike = itemView.findViewById(R.id.ll_item_fragment_find_video_like);
            llZhuanFa = itemView.findViewById(R.id.ll_item_fragment_find_video_zhuanfa);
            llSaveVideo = itemView.findViewById(R.id.ll_item_fragment_find_video_savevideo);
            llFuzhi = itemView.findViewById(R.id.ll_item_fragment_find_video_fuzhi);
            headerImg = itemView.findViewById(R.id.iv_item_fragment_find_video_header);

            simpleVideoView = itemView.findViewById(R.id.find_fragment_find_videoview);
            content = itemView.findViewById(R.id.tv_item_fragment_find_video_content);
            author = itemView.findViewById(R.id.tv_item_fragment_find_video_name);
            publish_time = itemView.findViewById(R.id.tv_item_fragment_find_video_pushttime);
        }
    }

    /**
     * Ids from both layouts share cases where the action is the same. The tag read in each case
     * must match the type stored at bind time: an Integer for like, a String for copy and save
     * video, a FindBean for forward, and a List for save pictures.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_item_fragment_find_like:
            case R.id.ll_item_fragment_find_video_like:
                // A missing userId or "-1" counts as logged out; the tap then opens
                // SPLoginActivityV2 and no like callback fires.
                String uId = SPSaveData.getString(SPMobileApplication.getInstance(), "userId");
                if (StringUtils.getInstance().isEmpty(uId)||"-1".equals(uId)){
                    Intent intent=new Intent(mContext, SPLoginActivityV2.class);
                    mContext.startActivity(intent);
                }else{
                    int position= (int) v.getTag();
                    if (onDownPicListener != null) {
                        onDownPicListener.onDianZhan(position);
                    }
                }
                break;
            case R.id.ll_item_fragment_find_fuzhi:
            case R.id.ll_item_fragment_find_video_fuzhi:
                // A null tag means the post had no text, so nothing is copied and no toast
                // appears.
                if (v.getTag()!=null){
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", (String)v.getTag());
                    cm.setPrimaryClip(mClipData);
                    CustomToast.getToast().ToastShow(mContext, "复制成功", R.drawable.success);
                }
                break;
            case R.id.ll_item_fragment_find_piczhuanfa:
                // On API 23 and later the work is deferred into onPermissionGranted; on older
                // versions it runs at once. Both branches copy the text and then call
                // onPicZhuanFa, so a change to one branch must be made in the other too.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.requestPermission(mContext, PermissionUtils.CODE_STORAGE,new PermissionUtils.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            // The tag is read when permission is granted, not when the view was
                            // tapped, so it reflects whatever row the view is bound to at that
                            // moment.
                            FindBean findBean = (FindBean) v.getTag();
                            if (findBean != null) {
                                if (!StringUtils.getInstance().isEmpty(findBean.getContents())){
                                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData mClipData = ClipData.newPlainText("Label", findBean.getContents());
                                    cm.setPrimaryClip(mClipData);
                                }
                                if (onDownPicListener != null) {
                                    onDownPicListener.onPicZhuanFa(findBean);
                                }
                            }
                        }
                    });
                }else{
                    FindBean findBean = (FindBean) v.getTag();
                    if (findBean != null) {
                        if (!StringUtils.getInstance().isEmpty(findBean.getContents())){
                            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("Label", findBean.getContents());
                            cm.setPrimaryClip(mClipData);
                        }
                        if (onDownPicListener != null) {
                            onDownPicListener.onPicZhuanFa(findBean);
                        }
                    }
                }
                break;
            // Only the image row sets this id; its tag is the bean's image list, stored during the
            // full bind.
            case R.id.ll_item_fragment_find_savepic:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.requestPermission(mContext, PermissionUtils.CODE_STORAGE,new PermissionUtils.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            // An unchecked cast; a null or empty list skips the callback.
                            List<String> images = (List<String>) v.getTag();
                            if (images != null&&images.size()>0) {
                                if (FindFragmentAdapter.this.onDownPicListener != null) {
                                    onDownPicListener.onImages(images);
                                }
                            }
                        }
                    });
                }else{
                    List<String> images = (List<String>) v.getTag();
                    if (images != null&&images.size()>0) {
                        if (FindFragmentAdapter.this.onDownPicListener != null) {
                            onDownPicListener.onImages(images);
                        }
                    }
                }
                break;
            // Same flow as picture forwarding, but it ends in onVideoZhuanFa.
            case R.id.ll_item_fragment_find_video_zhuanfa:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.requestPermission(mContext, PermissionUtils.CODE_STORAGE,new PermissionUtils.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            FindBean findBean = (FindBean) v.getTag();
                            if (findBean != null) {
                                if (!StringUtils.getInstance().isEmpty(findBean.getContents())){
                                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData mClipData = ClipData.newPlainText("Label", findBean.getContents());
                                    cm.setPrimaryClip(mClipData);
                                }
                                if (onDownPicListener != null) {
                                    onDownPicListener.onVideoZhuanFa(findBean);
                                }
                            }
                        }
                    });
                }else{
                    FindBean findBean = (FindBean) v.getTag();
                    if (findBean != null) {
                        if (!StringUtils.getInstance().isEmpty(findBean.getContents())){
                            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("Label", findBean.getContents());
                            cm.setPrimaryClip(mClipData);
                        }
                        if (onDownPicListener != null) {
                            onDownPicListener.onVideoZhuanFa(findBean);
                        }
                    }
                }
                break;
            // The tag string is passed to onVideo without a null or empty check.
            case R.id.ll_item_fragment_find_video_savevideo:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.requestPermission(mContext, PermissionUtils.CODE_STORAGE,new PermissionUtils.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            String videoUrl = (String) v.getTag();
                            if (onDownPicListener != null) {
                                onDownPicListener.onVideo(videoUrl);
                            }
                        }
                    });
                }else{
                    String videoUrl = (String) v.getTag();
                    if (onDownPicListener != null) {
                        onDownPicListener.onVideo(videoUrl);
                    }
                }
                break;
        }
    }

    /**
     * Implemented by the host screen, which performs the saving, forwarding and liking that this
     * adapter only signals.
     */
    public interface OnDownPicListener {
        void onImages(List<String> images);
        void onPicZhuanFa(FindBean findBean);
        void onVideoZhuanFa(FindBean findBean);
        void onDianZhan(int position);
        void onVideo(String videoUrl);
    }

}
