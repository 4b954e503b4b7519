/*
 * Shows a feed of posts in two layouts, image-and-text or video, and handles each post's copy,
 * like, forward and save buttons. Binding stores each button's data in view tags and makes the
 * adapter itself the click listener. onClick dispatches on the view id and reads those tags back.
 * Copying writes to the clipboard. Liking needs a logged-in user and otherwise opens the login
 * screen. Forwarding and saving first request storage permission on API 23 and above, then hand
 * off to the optional OnDownPicListener. Partial rebinds with a payload refresh only the like
 * state.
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
import com.pelsanor.mall.widget.ExpandTextView;
import com.pelsanor.mall.widget.PengYouQuanFlagLayout;

import java.util.List;

public class SourceMaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * getItemViewType returns ITEM_TYPE_ONE only for a post of type 0; any other type, for example
     * 2, gets the video layout.
     */
    private final int ITEM_TYPE_ONE = 0;//类型: 图文
    private final int ITEM_TYPE_TWO = 1;//类型: 视频
    private List<FindBean> findBeanList;
    /**
     * The activity is used for Glide, drawables, the clipboard service, starting the login screen
     * and permission requests, so the adapter must not outlive it.
     */
    private SPMainActivity mContext;

    public SourceMaterialAdapter(SPMainActivity activity, List<FindBean> beanList) {
        super();
        findBeanList = beanList;
        mContext = activity;
    }

    /**
     * Every callback is checked for null before it is called, so without a listener the clicks
     * only do their clipboard or login work.
     */
    private OnDownPicListener onDownPicListener;

    public void setOnDownPicListener(OnDownPicListener onDownPicListener) {
        this.onDownPicListener = onDownPicListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_ONE) {
            View oneView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_find, parent, false);
            return new OneViewHolder(oneView);
        } else {
            View twoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_find_video, parent, false);
            return new TwoViewHolder(twoView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        FindBean findBean = findBeanList.get(position);
        if (findBean.getType() == 0) {
            return ITEM_TYPE_ONE;
        } else {
            return ITEM_TYPE_TWO;
        }
    }


    /**
     * A non-empty payload is never inspected. Any payload updates just the like icon and count,
     * leaving the text, images and video player as they are. An empty payload falls back to a full
     * bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            FindBean findBean = findBeanList.get(position);
            if (holder instanceof OneViewHolder) {
                OneViewHolder holderOne = (OneViewHolder) holder;
                // An is_like value of 0 selects icon_buxihuan, and any other value selects
                // icon_xihuan; the count is printed as it is.
                if (findBean.getIs_like() == 0) {
                    holderOne.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_buxihuan));
                } else {
                    holderOne.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_xihuan));
                }
                holderOne.tvLike.setText(String.format("%s", findBean.getLike()));
            } else {
                TwoViewHolder holderTwo = (TwoViewHolder) holder;
                if (findBean.getIs_like() == 0) {
                    holderTwo.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_buxihuan));
                } else {
                    holderTwo.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_xihuan));
                }
                holderTwo.tvLike.setText(String.format("%s", findBean.getLike()));
            }
        }
    }

    /**
     * A full bind fills every field and sets the tags that onClick reads back for this position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FindBean findBean = findBeanList.get(position);
        if (holder instanceof OneViewHolder) {
            OneViewHolder holderOne = (OneViewHolder) holder;
            holderOne.author.setText(findBean.getAuthor());
            holderOne.publish_time.setText(findBean.getPublish_time());
            holderOne.content.setText(findBean.getContents());
            Glide.with(mContext).load(SPUtils.getImageUrl(findBean.getHead_img())).into(holderOne.headerImg);
            // getImgs() must not be null here. An empty list hides the image grid and a non-empty
            // one shows it and hands it the whole bean.
            if (findBean.getImgs().size() > 0) {
                holderOne.pengYouQuanFlagLayout.setVisibility(View.VISIBLE);
                holderOne.pengYouQuanFlagLayout.setImgList(findBean);
            } else {
                holderOne.pengYouQuanFlagLayout.setVisibility(View.GONE);
            }
            holderOne.llSavePic.setOnClickListener(this);
            // The image list stored as the tag is what the save-picture click later passes to
            // onImages.
            holderOne.llSavePic.setTag(findBean.getImgs());
            // Copy is wired only when there is text, so the copy button's tag is the post text;
            // a post without text clears it.
            if (!StringUtils.getInstance().isEmpty(findBean.getContents())) {
                holderOne.llFuzhi.setOnClickListener(this);
                holderOne.llFuzhi.setTag(findBean.getContents());
            } else {
                holderOne.llFuzhi.setTag(null);
            }
            // The forward button holds two tags: the bean under the default key and the post text
            // under R.id.first_key. onClick reads both.
            holderOne.llPicZhuanFa.setTag(findBean);
            holderOne.llPicZhuanFa.setTag(R.id.first_key, findBean.getContents());
            holderOne.llPicZhuanFa.setOnClickListener(this);
            // The adapter position is stored as the tag, and a like click hands it to onDianZhan
            // as the index of the post.
            holderOne.llLike.setTag(position);
            holderOne.llLike.setOnClickListener(this);
            if (findBean.getIs_like() == 0) {
                holderOne.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_buxihuan));
            } else {
                holderOne.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_xihuan));
            }
            holderOne.tvLike.setText(String.format("%s", findBean.getLike()));
        } else {
            TwoViewHolder holderTwo = (TwoViewHolder) holder;
            holderTwo.author.setText(findBean.getAuthor());
            holderTwo.publish_time.setText(findBean.getPublish_time());
            holderTwo.content.setText(findBean.getContents());
            // The player gets the resolved video URL and an empty title. Its thumbnail is loaded
            // from getTags() through the same URL resolver.
            holderTwo.simpleVideoView.setUp(SPUtils.getImageUrl(findBean.getVideo_url()), "");
            Glide.with(mContext)
                    .load(SPUtils.getImageUrl(findBean.getTags()))
                    .into(holderTwo.simpleVideoView.thumbImageView);
            Glide.with(mContext).load(SPUtils.getImageUrl(findBean.getHead_img())).into(holderTwo.headerImg);
            if (!StringUtils.getInstance().isEmpty(findBean.getContents())) {
                holderTwo.llFuzhi.setOnClickListener(this);
                holderTwo.llFuzhi.setTag(findBean.getContents());
            } else {
                holderTwo.llFuzhi.setTag(null);
            }
            holderTwo.llSaveVideo.setOnClickListener(this);
            // The save-video tag holds the same resolved URL that the player uses.
            holderTwo.llSaveVideo.setTag(SPUtils.getImageUrl(findBean.getVideo_url()));
            holderTwo.llZhuanFa.setOnClickListener(this);
            holderTwo.llZhuanFa.setTag(findBean);
            holderTwo.llZhuanFa.setTag(R.id.first_key, findBean.getContents());
            holderTwo.llLike.setTag(position);
            holderTwo.llLike.setOnClickListener(this);
            if (findBean.getIs_like() == 0) {
                holderTwo.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_buxihuan));
            } else {
                holderTwo.likeImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_xihuan));
            }
            holderTwo.tvLike.setText(String.format("%s", findBean.getLike()));


        }
    }


    @Override
    public int getItemCount() {
        return findBeanList.size();
    }


    /**
     * Holds the video layout's views: player, avatar, texts and the save-video, forward, like and
     * copy buttons.
     */
    static class TwoViewHolder extends RecyclerView.ViewHolder {
        TextView tvLike, author, publish_time;
        ImageView likeImg, headerImg;
        ExpandTextView content;
        LinearLayout llSaveVideo, llZhuanFa, llLike, llFuzhi;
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
     * Holds the image-and-text layout's views, including the PengYouQuanFlagLayout image grid and
     * the save-picture, forward, like and copy buttons.
     */
    static class OneViewHolder extends RecyclerView.ViewHolder {
        TextView tvLike, author, publish_time;
        ImageView likeImg, headerImg;
        ExpandTextView content;
        LinearLayout llSavePic, llPicZhuanFa, llLike, llFuzhi;
        private PengYouQuanFlagLayout pengYouQuanFlagLayout;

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
     * Callbacks for the actions the adapter cannot finish itself: saving images or a video,
     * forwarding a picture or video post, and liking the post at an index.
     */
    public interface OnDownPicListener {
        void onImages(List<String> images);

        void onPicZhuanFa(FindBean findBean);

        void onVideo(String videoUrl);

        void onVideoZhuanFa(FindBean findBean);

        void onDianZhan(int index);


    }

    @Override
    public void onClick(View view) {
        // The image and video variants of copy and like share one case each, because both read the
        // same kind of tag.
        switch (view.getId()) {
            case R.id.ll_item_fragment_find_fuzhi: //图--复制
            case R.id.ll_item_fragment_find_video_fuzhi://视--复制
                // A null tag means the post had no text, so the click does nothing.
                if (view.getTag() != null) {
                    ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", (String) view.getTag());
                    mClipboardManager.setPrimaryClip(mClipData);
                    CustomToast.getToast().ToastShow(mContext, "复制成功", R.drawable.success);
                }
                break;
            case R.id.ll_item_fragment_find_like: //图--点赞
            case R.id.ll_item_fragment_find_video_like://视--点赞
                // An empty userId or "-1" counts as logged out and opens the login screen instead
                // of liking.
                String userId = SPSaveData.getString(SPMobileApplication.getInstance(), "userId");
                if (StringUtils.getInstance().isEmpty(userId) || "-1".equals(userId)) {
                    Intent intent = new Intent(mContext, SPLoginActivityV2.class);
                    mContext.startActivity(intent);
                } else {
                    // The Integer position set as the tag at bind time is unboxed here.
                    int position = (int) view.getTag();
                    if (onDownPicListener != null) {
                        onDownPicListener.onDianZhan(position);
                    }
                }
                break;
            case R.id.ll_item_fragment_find_piczhuanfa: //图--转发
                // On API 23 and above the action waits until PermissionUtils reports the storage
                // permission as granted; below that it runs at once. The clicked view is captured
                // and its tags are read when the callback fires.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.requestPermission(mContext, PermissionUtils.CODE_STORAGE, new PermissionUtils.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            FindBean bean = (FindBean) view.getTag();
                            if (bean != null) {
                                // The post text is copied only when it is non-empty, but the
                                // forward callback still runs either way.
                                if (!StringUtils.getInstance().isEmpty(bean.getContents())) {
                                    ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // The copied text is the post text, set at bind time under
                                    // the R.id.first_key tag.
                                    ClipData mClipData = ClipData.newPlainText("Label", (String) view.getTag(R.id.first_key));
                                    mClipboardManager.setPrimaryClip(mClipData);
                                }
                                if (onDownPicListener != null) {
                                    onDownPicListener.onPicZhuanFa(bean);
                                }
                            }
                        }
                    });
                } else {
                    FindBean bean = (FindBean) view.getTag();
                    if (bean != null) {
                        if (!StringUtils.getInstance().isEmpty(bean.getContents())) {
                            ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("Label", (String) view.getTag(R.id.first_key));
                            mClipboardManager.setPrimaryClip(mClipData);
                        }
                        if (onDownPicListener != null) {
                            onDownPicListener.onPicZhuanFa(bean);
                        }
                    }
                }
                break;
            case R.id.ll_item_fragment_find_savepic: //图--保存图
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.requestPermission(mContext, PermissionUtils.CODE_STORAGE, new PermissionUtils.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            List<String> pic = (List<String>) view.getTag();
                            // Saving goes ahead only with a non-empty image list.
                            if (pic != null && pic.size() > 0) {
                                if (onDownPicListener != null) {
                                    onDownPicListener.onImages(pic);
                                }
                            }
                        }
                    });
                } else {
                    List<String> pic = (List<String>) view.getTag();
                    if (pic != null && pic.size() > 0) {
                        if (onDownPicListener != null) {
                            onDownPicListener.onImages(pic);
                        }
                    }
                }
                break;
            case R.id.ll_item_fragment_find_video_savevideo: //视--保存视频
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.requestPermission(mContext, PermissionUtils.CODE_STORAGE, new PermissionUtils.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            // The URL tag is passed on without any check; only the listener is
                            // null-checked.
                            String videoUrl = (String) view.getTag();
                            if (onDownPicListener != null) {
                                onDownPicListener.onVideo(videoUrl);
                            }
                        }
                    });
                } else {
                    String videoUrl = (String) view.getTag();
                    if (onDownPicListener != null) {
                        onDownPicListener.onVideo(videoUrl);
                    }
                }
                break;
            // Video forwarding follows the picture-forward steps but calls onVideoZhuanFa.
            case R.id.ll_item_fragment_find_video_zhuanfa://视--转发
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.requestPermission(mContext, PermissionUtils.CODE_STORAGE, new PermissionUtils.PermissionGrant() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            FindBean bean = (FindBean) view.getTag();
                            if (bean != null) {
                                if (!StringUtils.getInstance().isEmpty(bean.getContents())) {
                                    ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData mClipData = ClipData.newPlainText("Label", (String) view.getTag(R.id.first_key));
                                    mClipboardManager.setPrimaryClip(mClipData);
                                }
                                if (onDownPicListener != null) {
                                    onDownPicListener.onVideoZhuanFa(bean);
                                }
                            }
                        }
                    });
                } else {
                    FindBean bean = (FindBean) view.getTag();
                    if (bean != null) {
                        if (!StringUtils.getInstance().isEmpty(bean.getContents())) {
                            ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("Label", (String) view.getTag(R.id.first_key));
                            mClipboardManager.setPrimaryClip(mClipData);
                        }
                        if (onDownPicListener != null) {
                            onDownPicListener.onVideoZhuanFa(bean);
                        }
                    }
                }
                break;
        }
    }
}
