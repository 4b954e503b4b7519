/*
 * Shows one classroom entry fetched by its card id. The card id comes from the launching intent.
 * initSubViews reads it and binds the views, and initData then posts the fetch. The success
 * callback fills in the title, time and text. It then shows either an auto-turning image banner or
 * a video player, depending on the entry type, and builds two horizontal lists of recommended
 * goods and videos. Tapping a good opens the product detail screen. Tapping a video opens this
 * same activity again for that video's category id. Player state follows the lifecycle: videos are
 * released on pause, and back goes to the player first.
 */
package com.pelsanor.mall.activity.shop;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.adapter.HorizontalSpaceItemDecoration;
import com.pelsanor.mall.adapter.NetworkImageHolderView;
import com.pelsanor.mall.adapter.VideoClassRoomPicAdapter;
import com.pelsanor.mall.adapter.VideoClassRoomVideoAdapter;
import com.pelsanor.mall.entity.CollegetcatdetailModel;
import com.pelsanor.mall.entity.GoodsArr;
import com.pelsanor.mall.entity.Recomvideo;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;

/**
 * Implements both adapters' item listeners so the lists built in initRecyclerView call back into
 * onPicItem and onVideoItem.
 */
public class VideoClassroomActivity extends SPBaseActivity implements View.OnClickListener, VideoClassRoomPicAdapter.OnPicItemListener, VideoClassRoomVideoAdapter.OnVideoItemListener {
    private String TAG = VideoClassroomActivity.class.getSimpleName();

    private TextView tvVideoFlag;//推荐视频
    private TextView tvCatename;//标题
    private TextView tvTime;//时间
    private JzvdStd simpleVideoView;//视频
    private ConvenientBanner convenientBanner;
    private TextView tvContent;//内容
    private RecyclerView videoRecyerview;
    private TextView tvPicFlag;//推荐商品
    private RecyclerView picRecyclerView;
    private LinearLayout llSimplevideoParent;//视频容器

    /**
     * Stays null until the first successful response, and initRecyclerView reads its lists, so the
     * adapters can only be built from inside that callback.
     */
    private CollegetcatdetailModel collegetcatdetailModel;
    private VideoClassRoomVideoAdapter videoAdapter;
    private VideoClassRoomPicAdapter picAdapter;

    /**
     * Defaults to 0 when the intent carries no extra, and 0 is then sent as cate_id unchanged.
     */
    private int cardId = 0;
    /**
     * Intent extra key shared by every caller that opens this screen, including onVideoItem below.
     */
    public static String VIDEOCARDID = "cardId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        setContentView(R.layout.activity_video_classroom);
        setBaseHeader();
        setTitle(R.string.title_qiantiyuan);
    }

    @Override
    public void initSubViews() {
        // Read here rather than in onCreate; initData sends this value, so it must run after this
        // method.
        cardId = getIntent().getIntExtra(VideoClassroomActivity.VIDEOCARDID, 0);
        convenientBanner = findViewById(R.id.video_classroom_convenient_banner);
        simpleVideoView = findViewById(R.id.video_classroom_simplevideo);
        tvTime = findViewById(R.id.video_classroom_time);
        tvContent = findViewById(R.id.tv_video_classroom_content);
        picRecyclerView = findViewById(R.id.video_classroom_pic_recyerview);
        videoRecyerview = findViewById(R.id.video_classroom_video_recyerview);
        tvVideoFlag = findViewById(R.id.tv_video_classroom_video_flag);
        tvCatename = findViewById(R.id.tv_video_classroom_catename);
        tvPicFlag = findViewById(R.id.tv_video_classroom_pic_flag);
        llSimplevideoParent = findViewById(R.id.ll_video_classroom_simplevideo_parent);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
    }

    /**
     * Gives the list a horizontal layout with 8-unit item spacing. Tag 0 attaches the
     * recommended-video adapter and tag 1 the goods adapter; any other tag sets only layout and
     * spacing.
     */
    private void initRecyclerView(RecyclerView recyclerView, int tag) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(8));
        recyclerView.setLayoutManager(layoutManager);
        if (tag == 0) {
            videoAdapter = new VideoClassRoomVideoAdapter(collegetcatdetailModel.getRecomvideoarr(), this);
            videoAdapter.setOnVideoItemListener(this);
            recyclerView.setAdapter(videoAdapter);
        } else if (tag == 1) {
            picAdapter = new VideoClassRoomPicAdapter(collegetcatdetailModel.getGoodsarr(), this);
            picAdapter.setOnPicItemListener(this);
            recyclerView.setAdapter(picAdapter);
        }
    }

    @Override
    public void initData() {
        // The toast is hidden in both the success and the failure callback, so it never outlives
        // the request.
        showLoadingSmallToast();
        readgetCollegetcatdetail(cardId);
    }

    /**
     * 获取前提元信息
     */
    public void readgetCollegetcatdetail(int cate_id) {
        // Builds the endpoint from module, controller and action names; the only parameter is the
        // category id.
        String url = SPMobileHttptRequest.getRequestUrl("api", "College", "getCollegetcatdetail");
        RequestParams params = new RequestParams();
        //需要加入接口所需的参数
        params.put("cate_id", cate_id);
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String message, Object data) {
                hideLoadingSmallToast();
                // A null payload or an unparsable model returns early, with the toast already
                // hidden and every view left as the layout defines it.
                if (data == null) {
                    return;
                }
                collegetcatdetailModel = new Gson().fromJson(data.toString(), CollegetcatdetailModel.class);
                if (collegetcatdetailModel == null) {
                    return;
                }
                tvCatename.setText(StringUtils.getInstance().isEmptyValue(collegetcatdetailModel.getCatename()));
                tvTime.setText(StringUtils.getInstance().isEmptyValue(collegetcatdetailModel.getAdd_time()));
                tvContent.setText(StringUtils.getInstance().isEmptyValue(collegetcatdetailModel.getContent()));
                // Type 0 shows the image banner and type 2 the video player; any other type
                // changes neither container.
                if (collegetcatdetailModel.getType() == 0) {//图片
                    convenientBanner.setVisibility(View.VISIBLE);
                    llSimplevideoParent.setVisibility(View.GONE);
                    if (collegetcatdetailModel.getImgsarr().size() > 0) {
                        for (int i = 0; i < collegetcatdetailModel.getImgsarr().size(); i++) {
                            // Each image URL is rewritten in place through
                            // SPUtils.returnHaveHttpoHttps before the list is handed to the
                            // banner, so the banner pages load the rewritten URLs.
                            collegetcatdetailModel.getImgsarr().set(i, SPUtils.returnHaveHttpoHttps(collegetcatdetailModel.getImgsarr().get(i)));
                        }
                        //设置指示器 ALIGN_PARENT_LEFT（左）、ALIGN_PARENT_RIGHT（右）、CENTER_HORIZONTAL（中）
                        convenientBanner.setPageIndicator(new int[]{R.drawable.shape_item_index_white, R.drawable.shape_item_index_805ac0}).
                                setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                        // Pages turn automatically every 4000 ms.
                        convenientBanner.startTurning(4000);
                        // The creator supplies a NetworkImageHolderView for each banner page,
                        // which displays one URL from the list.
                        convenientBanner.setPages(new CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, collegetcatdetailModel.getImgsarr());
                    } else {
                        // An image-type entry with no images hides the banner as well, so neither
                        // media area is shown.
                        convenientBanner.setVisibility(View.GONE);
                    }
                } else if (collegetcatdetailModel.getType() == 2) {//视频
                    convenientBanner.setVisibility(View.GONE);
                    llSimplevideoParent.setVisibility(View.VISIBLE);
                    // The rewritten video URL is passed with an empty title. The thumbnail comes
                    // from the entry's tags field, resolved through SPUtils.getImageUrl.
                    simpleVideoView.setUp(SPUtils.returnHaveHttpoHttps(collegetcatdetailModel.getVideo_url()), "");
                    Glide.with(SPMobileApplication.getInstance())
                            .load(SPUtils.getImageUrl(collegetcatdetailModel.getTags()))
                            .into(simpleVideoView.thumbImageView);
                }
                // Goods image URLs are rewritten before the adapter is built, because the adapter
                // reads the same list objects.
                if (collegetcatdetailModel.getGoodsarr().size() > 0) {//商品
                    tvPicFlag.setVisibility(View.VISIBLE);
                    picRecyclerView.setVisibility(View.VISIBLE);
                    for (GoodsArr goodsArray : collegetcatdetailModel.getGoodsarr()) {
                        goodsArray.setOriginal_img(SPUtils.returnHaveHttpoHttps(goodsArray.getOriginal_img()));
                    }
                    // Tag 1 selects the goods adapter and wires its item taps to onPicItem.
                    initRecyclerView(picRecyclerView, 1);
                } else {
                    tvPicFlag.setVisibility(View.GONE);
                    picRecyclerView.setVisibility(View.GONE);
                }
                if (collegetcatdetailModel.getRecomvideoarr().size() > 0) {//视频
                    tvVideoFlag.setVisibility(View.VISIBLE);
                    videoRecyerview.setVisibility(View.VISIBLE);
                    // Both the thumbnail (tags) and the video URL of each recommended video are
                    // rewritten, because the video adapter displays the first and onVideoItem's
                    // target screen plays the second.
                    for (Recomvideo video : collegetcatdetailModel.getRecomvideoarr()) {
                        video.setTags(SPUtils.returnHaveHttpoHttps(video.getTags()));
                        video.setVideo_url(SPUtils.returnHaveHttpoHttps(video.getVideo_url()));
                    }
                    // Tag 0 selects the video adapter and wires its item taps to onVideoItem.
                    initRecyclerView(videoRecyerview, 0);
                } else {
                    tvVideoFlag.setVisibility(View.GONE);
                    videoRecyerview.setVisibility(View.GONE);
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String strMsg, int errorNo) {
                hideLoadingSmallToast();
                // A null failure message only hides the loading toast, with no error shown.
                if (strMsg != null)
                    showFailedToast(strMsg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback when this screen leaves the foreground, including when
        // onVideoItem stacks a new instance on top of it.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handled the press, for example by leaving
        // fullscreen; only otherwise does the activity close.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onPicItem(GoodsArr goodsArray) {
        Intent intent = new Intent(this, SPProductDetailActivity.class);
        // The goods id is passed as a String under "goodsID".
        intent.putExtra("goodsID", String.valueOf(goodsArray.getGoods_id()));
        startActivity(intent);
    }

    @Override
    public void onVideoItem(Recomvideo video) {
        // Opens a new instance of this activity on top of the current one, so back returns to the
        // previous entry; the video's cat_id becomes the new card id.
        Intent intent = new Intent(this, VideoClassroomActivity.class);
        intent.putExtra(VideoClassroomActivity.VIDEOCARDID, video.getCat_id());
        startActivity(intent);
    }
}
