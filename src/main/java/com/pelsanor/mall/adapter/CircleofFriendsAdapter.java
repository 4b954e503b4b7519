/*
 * Shows a feed of FindBean posts in a RecyclerView, using an image row layout for posts of type 0
 * and a video row layout for every other type. Binding stores each row's data in view tags (the
 * image list, the text, the video URL, the post and its position) and registers the adapter as the
 * single click listener. onClick then reads those tags back by view id and acts on them. Copy
 * writes text to the clipboard directly, while likes, saves and forwards go to an optional
 * OnDownPicListener. Likes are passed on only after a login check, and on API 23 and up saves and
 * forwards run only inside the storage-permission callback. A bind with a non-empty payload
 * refreshes only the like icon and count.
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

public class CircleofFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Kept by reference, not copied, so the caller's later edits appear after a notify call; every
     * position in this class, including the like tag, indexes into this list.
     */
    private List<FindBean>findBeanList;
       /**
        * Used for resources, Glide loads, the clipboard service, starting the login screen and
        * permission requests.
        */
       private SPMainActivity mContext;

        /**
         * View-type codes returned by getItemViewType and tested in onCreateViewHolder:
         * ITEM_TYPE_ONE selects the image layout and ITEM_TYPE_TWO the video layout.
         */
        private final int ITEM_TYPE_ONE = 0;
        private final int ITEM_TYPE_TWO = 1;

        /**
         * May stay null; then likes, saves and forwards end without a callback, though a forward
         * still copies the post's text first.
         */
        private OnDownPicListener onDownPicListener;
        public CircleofFriendsAdapter(SPMainActivity context, List<FindBean> list ) {
            this.findBeanList = list;

            this.mContext = context;

        }


        @Override
        // 创建新View，被LayoutManager所调用
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
           // Inflates with attachToRoot false because RecyclerView attaches the row itself; the
           // holder looks up the child views once, so later binds reuse them.
           if(viewType==ITEM_TYPE_ONE) {
               View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fragment_find, viewGroup, false);
               return new OneViewHolder(view);
           }else{
               View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fragment_find_video, viewGroup, false);
               return new TwoViewHolder(view);
           }
        }
        /**
         * Can be set after construction; onClick reads the field at tap time, or later inside the
         * permission callback, so the latest listener set is the one called.
         */
        public void setOnDownPicListener(OnDownPicListener onDownPicListener) {
            this.onDownPicListener = onDownPicListener;
        }
        @Override
        public int getItemViewType(int position) {

            // Only type 0 gives the image row; a post with type 1, 2 or any other value is shown
            // as a video row.
            if (findBeanList.get(position).getType() == 0) {
                return ITEM_TYPE_ONE;
            }
            return ITEM_TYPE_TWO;
        }

        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder viewHolder,  int position, List<Object> payloads) {
            // Any payload, whatever it holds, takes the short path below; an empty list falls
            // through to the full bind.
            if (payloads.isEmpty()) {
                //payloads为空的话，走正常的刷新
                onBindViewHolder(viewHolder, position);
            } else {
                //payloads不为空，只刷新点赞状态和点赞数
                FindBean findBean=findBeanList.get(position);
               // The holder's class decides the cast, not the post's current type, so a row
               // created for video keeps using TwoViewHolder fields here.
               if(viewHolder instanceof OneViewHolder){
                OneViewHolder oneViewHolder= ( OneViewHolder) viewHolder;
                // An is_like of 0 shows the not-liked icon and any other value shows the liked
                // one; the count is formatted with %s, so it prints the value's string form.
                if(findBean.getIs_like()==0){
                    oneViewHolder.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_buxihuan));
                }else{
                    oneViewHolder.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_xihuan));
                }
                oneViewHolder.tvLike.setText(String.format("%s",findBean.getLike()));
            }else {
                   TwoViewHolder twoViewHolder = (TwoViewHolder) viewHolder;
                   if(findBean.getIs_like()==0){
                       twoViewHolder.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_buxihuan));
                   }else{
                       twoViewHolder.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_xihuan));
                   }
                   twoViewHolder.tvLike.setText(String.format("%s",findBean.getLike()));
               }
            }
        }
        @Override
        // 用数据集给ViewHolder中的view设置数据,position是数据项的位置
        public void onBindViewHolder( RecyclerView.ViewHolder vh, final int position) {
            // Every view and tag is set again here because holders are recycled; anything not
            // reset for this post would still show the previous post bound to the row.
            FindBean findBean=findBeanList.get(position);
            if(vh instanceof OneViewHolder) {
                OneViewHolder oneViewHolder= ( OneViewHolder) vh;
                oneViewHolder.author.setText(StringUtils.getInstance().isEmptyValue(findBean.getAuthor()));
                oneViewHolder.publish_time.setText(StringUtils.getInstance().isEmptyValue(findBean.getPublish_time()));
                oneViewHolder.content.setText(StringUtils.getInstance().isEmptyValue(findBean.getContents()));
                Glide.with(mContext).load(SPUtils.getImageUrl(findBean.getHead_img())).into(oneViewHolder.headerImg);
                // The picture grid is hidden, not emptied, when the post has no images, so a
                // recycled row does not show the previous post's pictures.
                if(findBean.getImgs().size()>0){
                    oneViewHolder.pengYouQuanFlagLayout.setVisibility(View.VISIBLE);
                    oneViewHolder.pengYouQuanFlagLayout.setImgList(findBean);
                }else{
                    oneViewHolder.pengYouQuanFlagLayout.setVisibility(View.GONE);
                }
                // onClick reads this image list back and ignores it when null or empty, so a tap
                // on save for a post without images calls nothing.
                oneViewHolder.llSavePic.setOnClickListener(this);
                oneViewHolder.llSavePic.setTag(findBean.getImgs());
                // The copy listener and tag are set only when the post has text; a post without
                // text clears the tag a recycled row may still hold.
                if(!StringUtils.getInstance().isEmpty(findBean.getContents())) {
                    oneViewHolder.llFuzhi.setOnClickListener(this);
                    oneViewHolder.llFuzhi.setTag(findBean.getContents());
                }else{
                    oneViewHolder.llFuzhi.setTag(null);
                }
                // Forward uses two tags on the same view: the plain tag holds the whole post for
                // the listener, and the first_key tag holds its text for the clipboard copy.
                oneViewHolder.llPicZhuanFa.setTag(findBean);
                oneViewHolder.llPicZhuanFa.setTag(R.id.first_key, findBean.getContents());
                oneViewHolder.llPicZhuanFa.setOnClickListener(this);
                // Stores the position for onClick to hand to onDianZhan; a payload bind leaves
                // this tag untouched, so it keeps the position from the last full bind.
                oneViewHolder.llLike.setTag(position);
                oneViewHolder.llLike.setOnClickListener(this);
                if(findBean.getIs_like()==0){
                    oneViewHolder.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_buxihuan));
                }else{
                    oneViewHolder.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_xihuan));
                }
                oneViewHolder.tvLike.setText(String.format("%s",findBean.getLike()));
            }else{
                TwoViewHolder twoViewHolder= ( TwoViewHolder) vh;
                twoViewHolder.author.setText(StringUtils.getInstance().isEmptyValue(findBean.getAuthor()));
                twoViewHolder.publish_time.setText(StringUtils.getInstance().isEmptyValue(findBean.getPublish_time()));
                twoViewHolder.content.setText(StringUtils.getInstance().isEmptyValue(findBean.getContents()));
                // The player gets the post's video URL and an empty title; the cover is then
                // loaded from getTags() into the player's own thumbnail view.
                twoViewHolder. simpleVideoView.setUp(SPUtils.getImageUrl(findBean.getVideo_url()), "");
                Glide.with(mContext).load(SPUtils.getImageUrl(findBean.getTags())).into(twoViewHolder.simpleVideoView.thumbImageView);
                Glide.with(mContext).load(SPUtils.getImageUrl(findBean.getHead_img())).into(twoViewHolder.headerImg);
                if(!StringUtils.getInstance().isEmpty(findBean.getContents())) {
                    twoViewHolder.llFuzhi.setOnClickListener(this);
                    twoViewHolder.llFuzhi.setTag(findBean.getContents());
                }else{
                    twoViewHolder.llFuzhi.setTag(null);
                }

                twoViewHolder.llSaveVideo.setOnClickListener(this);
                // Save-video gets the same resolved URL the player was set up with, so onVideo
                // receives exactly that address.
                twoViewHolder.llSaveVideo.setTag(SPUtils.getImageUrl(findBean.getVideo_url()));
                twoViewHolder.llZhuanFa.setOnClickListener(this);
                twoViewHolder.llZhuanFa.setTag(findBean);
                twoViewHolder.llZhuanFa.setTag(R.id.first_key, findBean.getContents());

                twoViewHolder.llLike.setTag(position);
                twoViewHolder.llLike.setOnClickListener(this);
                if(findBean.getIs_like()==0){
                    twoViewHolder.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_buxihuan));
                }else{
                    twoViewHolder.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_xihuan));
                }
                twoViewHolder.tvLike.setText(String.format("%s",findBean.getLike()));

            }
        }

        @Override
        public int getItemCount() {
            return findBeanList.size();
        }

        @Override
        public void onClick(final View view) {
            // One listener serves both layouts, and the image-row and video-row ids share a case
            // wherever the action is the same. A newly clickable view needs both a
            // setOnClickListener in the bind and a case here.
            switch (view.getId()){
                case R.id.ll_item_fragment_find_fuzhi:
                case R.id.ll_item_fragment_find_video_fuzhi:
                    // A null tag means the bound post has no text, so nothing is copied and no
                    // toast is shown.
                    if(view.getTag()!=null) {
                        ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setPrimaryClip(ClipData.newPlainText("Label", (String) view.getTag()));
                        CustomToast.getToast().ToastShow(mContext,"复制成功", R.drawable.success);
                    }
                    break;
                case R.id.ll_item_fragment_find_video_like:
                case R.id.ll_item_fragment_find_like:
                    // A user id that is empty or "-1" counts as logged out: the login screen opens
                    // and the like is not passed to the listener.
                    String userId = SPSaveData.getString(SPMobileApplication.getInstance(), "userId");

                    if (StringUtils.getInstance().isEmpty(userId) || "-1".equals(userId)) {
                        Intent intent = new Intent(mContext, SPLoginActivityV2.class);
                        mContext.startActivity(intent);
                        return;
                    }
                    // Unboxes the Integer position tag set during the full bind and hands it to
                    // onDianZhan.
                    int position = (int) view.getTag();
                    if (onDownPicListener != null) {
                        onDownPicListener.onDianZhan(position);
                    }
                    break;
                case R.id.ll_item_fragment_find_video_savevideo:
                        // From API 23 (M), storage access is requested at run time, so the save
                        // runs only in the grant callback; on older versions it runs at once. The
                        // view parameter is final so the callback can still read its tag.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PermissionUtils.requestPermission(mContext, PermissionUtils.CODE_STORAGE, new PermissionUtils.PermissionGrant() {
                                @Override
                                public void onPermissionGranted(int requestCode) {
                                    String url = (String) view.getTag();
                                    if (onDownPicListener != null) {
                                        onDownPicListener.onVideo(url);
                                    }
                                }
                            });
                        } else {
                            String url = (String) view.getTag();
                            if (onDownPicListener != null) {
                                onDownPicListener.onVideo(url);
                            }
                        }
                    break;
                case R.id.ll_item_fragment_find_video_zhuanfa:
                    // Same permission gate as saving. Inside it, the post's text is copied to the
                    // clipboard before onVideoZhuanFa is called; a post without text skips the
                    // copy but is still forwarded.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PermissionUtils.requestPermission(mContext, PermissionUtils.CODE_STORAGE, new PermissionUtils.PermissionGrant() {
                                @Override
                                public void onPermissionGranted(int requestCode) {
                                    FindBean findBean= (FindBean) view.getTag();
                                   // A null post tag ends the tap with nothing copied or
                                   // forwarded.
                                   if(findBean==null)return;
                                   if(!StringUtils.getInstance().isEmpty(findBean.getContents())) {
                                       ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                       clip.setPrimaryClip(ClipData.newPlainText("Label", (String) view.getTag(R.id.first_key)));
                                   }
                                    if (onDownPicListener != null) {
                                        onDownPicListener.onVideoZhuanFa(findBean);
                                    }
                                }
                            });
                    } else {
                        FindBean findBean= (FindBean) view.getTag();
                        if(findBean==null)return;
                        if(!StringUtils.getInstance().isEmpty(findBean.getContents())) {
                            ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setPrimaryClip(ClipData.newPlainText("Label", (String) view.getTag(R.id.first_key)));
                        }
                        if (onDownPicListener != null) {
                            onDownPicListener.onVideoZhuanFa(findBean);
                        }
                    }
                    break;
                case R.id.ll_item_fragment_find_piczhuanfa:

                    // Mirrors the video forward but calls onPicZhuanFa; both branches run the same
                    // steps, one inside the permission callback and one directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    PermissionUtils.requestPermission(mContext, PermissionUtils.CODE_STORAGE, new PermissionUtils.PermissionGrant() {
                                        @Override
                                        public void onPermissionGranted(int requestCode) {
                                            FindBean findBean= (FindBean) view.getTag();
                                            if(findBean==null)return;
                                            if(!StringUtils.getInstance().isEmpty(findBean.getContents())) {
                                                ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                clip.setPrimaryClip(ClipData.newPlainText("Label", (String) view.getTag(R.id.first_key)));
                                            }
                                            if (onDownPicListener != null) {
                                                onDownPicListener.onPicZhuanFa(findBean);
                                            }
                                        }
                                    });
                    } else {
                            FindBean findBean= (FindBean) view.getTag();
                            if(findBean==null)return;
                            if(!StringUtils.getInstance().isEmpty(findBean.getContents())) {
                                ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                clip.setPrimaryClip(ClipData.newPlainText("Label", (String) view.getTag(R.id.first_key)));
                            }
                            if (onDownPicListener != null) {
                                onDownPicListener.onPicZhuanFa(findBean);
                            }
                    }
                    break;
                case R.id.ll_item_fragment_find_savepic:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            PermissionUtils.requestPermission(mContext, PermissionUtils.CODE_STORAGE, new PermissionUtils.PermissionGrant() {
                                @Override
                                public void onPermissionGranted(final int requestCode) {
                                    // The unchecked cast relies on the tag being the getImgs()
                                    // list set during the bind.
                                    List<String> strings = (List<String>) view.getTag();
                                    if (strings != null && strings.size() > 0 && onDownPicListener != null) {
                                        onDownPicListener.onImages(strings);
                                    }
                                }
                            });
                    } else {
                        List<String> strings = (List<String>) view.getTag();
                        if (strings != null && strings.size() > 0 && onDownPicListener != null) {
                            onDownPicListener.onImages(strings);
                        }
                    }
                    break;
            }
        }


        // 自定义的ViewHolder，持有每个Item的的所有界面元素
        static class TwoViewHolder extends RecyclerView.ViewHolder {
            TextView tvLike,content,author,publish_time;
            ImageView likeImg,headerImg;
            LinearLayout llLike,llZhuanFa,llSaveVideo,llFuzhi;
            JzvdStd simpleVideoView;
            /**
             * Finds each child of the video row once by the video layout's ids; the ll ids found
             * here are the ones onClick switches on.
             */
            public TwoViewHolder(View view) {
                super(view);
                tvLike=view.findViewById(R.id.tv_item_fragment_find_video_like);
                likeImg=view.findViewById(R.id.iv_item_fragment_find_video_like);
                llLike=view.findViewById(R.id.ll_item_fragment_find_video_like);
                llZhuanFa=view.findViewById(R.id.ll_item_fragment_find_video_zhuanfa);
                llSaveVideo=view.findViewById(R.id.ll_item_fragment_find_video_savevideo);
                llFuzhi=view.findViewById(R.id.ll_item_fragment_find_video_fuzhi);
                headerImg=view.findViewById(R.id.iv_item_fragment_find_video_header);
                simpleVideoView=view.findViewById(R.id.find_fragment_find_videoview);
                content=view.findViewById(R.id.tv_item_fragment_find_video_content);
                author=view.findViewById(R.id.tv_item_fragment_find_video_name);
                publish_time=view.findViewById(R.id.tv_item_fragment_find_video_pushttime);
            }
        }
    static class OneViewHolder extends RecyclerView.ViewHolder {
         TextView tvLike,content,author,publish_time;
        ImageView likeImg,headerImg;
        LinearLayout llLike,llPicZhuanFa,llSavePic,llFuzhi;
        PengYouQuanFlagLayout pengYouQuanFlagLayout;
        /**
         * Same lookups as the video holder, but with the picture grid in place of the player and
         * separate save and forward views.
         */
        public OneViewHolder(View view) {
            super(view);
            tvLike=view.findViewById(R.id.tv_item_fragment_find_like);
            likeImg=view.findViewById(R.id.iv_item_fragment_find_like);
            llLike=view.findViewById(R.id.ll_item_fragment_find_like);
            llPicZhuanFa=view.findViewById(R.id.ll_item_fragment_find_piczhuanfa);
            llSavePic=view.findViewById(R.id.ll_item_fragment_find_savepic);
            llFuzhi=view.findViewById(R.id.ll_item_fragment_find_fuzhi);
            headerImg=view.findViewById(R.id.iv_item_fragment_find_header);
            content=view.findViewById(R.id.tv_item_fragment_find_content);
            author=view.findViewById(R.id.tv_item_fragment_find_name);
            pengYouQuanFlagLayout=view.findViewById(R.id.find_fragment_pengyouquan);
            publish_time=view.findViewById(R.id.tv_item_fragment_find_pushttime);
        }
    }
        /**
         * Callbacks the host implements: onImages gets a post's non-empty image list, onVideo its
         * video URL, onPicZhuanFa and onVideoZhuanFa the post after its text is copied, and
         * onDianZhan the row position after the login check.
         */
        public interface OnDownPicListener {
            void onImages(List<String >images);
            void onVideo(String url);
            void onPicZhuanFa(FindBean findBean);
            void onVideoZhuanFa(FindBean findBean);
            void  onDianZhan(int position);
    }
}
