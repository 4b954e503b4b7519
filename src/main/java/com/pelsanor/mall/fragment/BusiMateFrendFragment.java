/*
 * Builds a three-page screen, 素材网, 朋友圈 and 商学院, from a ViewPager of child fragments under a
 * MagicIndicator title bar, with a post button shown while the 朋友圈 page is selected. Tapping the
 * button sends a logged-out user to login; otherwise it opens a bottom menu that launches the
 * Daguerre picker for images or one video. onActivityResult compresses the picked images, or saves
 * a thumbnail for the video, and hands the paths to postPicVideoData. That method uploads them as
 * multipart parts and, on a reply, opens FrendPublishActivity with the accepted entries and a 0 or
 * 1 status. The fragment itself is held as one static instance by newInstance.
 */
package com.pelsanor.mall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jay.daguerre.Daguerre;
import com.jay.daguerre.provider.ImageLoader;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.person.user.FrendPublishActivity;
import com.pelsanor.mall.activity.person.user.SPLoginActivityV2;
import com.pelsanor.mall.adapter.BusiMateFrendViewPagerAdapter;
import com.pelsanor.mall.entity.CommonBottomBean;
import com.pelsanor.mall.entity.FrendPublishFileBean;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.popuwin.CommonBottomPowuWindow;
import com.pelsanor.mall.utils.FileUtils;
import com.pelsanor.mall.utils.ImageUtils;
import com.pelsanor.mall.utils.StringUtils;
import com.pelsanor.mall.utils.inter.FileSuccessListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.SimpleViewPagerDelegate;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BusiMateFrendFragment extends SPBaseFragment implements View.OnClickListener, CommonBottomPowuWindow.OnStaleyRenewItemClickListener {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private CommonBottomPowuWindow commonBottomPowuWindow;
    private FrameLayout frPentYouQuanImage;
    private SPMainActivity mainActivity;

    /**
     * Shared across the process: once set, it outlives any one host activity, and newInstance
     * keeps handing back this object.
     */
    private static BusiMateFrendFragment mFragment;

    /**
     * Creates the fragment on the first call and returns the same object on every later one; there
     * is no locking, so calls are expected on one thread.
     */
    public static BusiMateFrendFragment newInstance() {
        if (mFragment == null) {
            mFragment = new BusiMateFrendFragment();
        }
        return mFragment;

    }

    /**
     * Request codes passed to the picker's launch and matched again in onActivityResult to tell
     * images from video.
     */
    private static final int PHOTO = 123;//图片 请求码
    private static final int VIDEO = 124;//视频 请求码

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_busimatefrend, container, false);

        init(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() is cast to SPMainActivity, so any other host throws; the activity later
        // serves as the navigator's context and the popup's parent window.
        mainActivity = (SPMainActivity) getActivity();
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initSubView(View mainView) {
        magicIndicator = mainView.findViewById(R.id.busimatefrend_magicindicator);
        viewPager = mainView.findViewById(R.id.busimatefrend_viewpager);
        frPentYouQuanImage = mainView.findViewById(R.id.fr_busimatefrend_imageview);

    }

    @Override
    public void initData() {

        CommonNavigator commonNavigator = new CommonNavigator(mainActivity);
        final List<String> titleList = new ArrayList<>();
        titleList.add("素材网");
        titleList.add("朋友圈");
        titleList.add("商学院");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SourceMaterialFragment());
        fragments.add(new CircleofFriendsFragment());
        fragments.add(new BusinessSchoolFragment());
        BusiMateFrendViewPagerAdapter busiMateFrendViewPagerAdapter = new BusiMateFrendViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(busiMateFrendViewPagerAdapter);
        // With the limit set to the page count, 3, the pager keeps every child fragment alive
        // rather than rebuilding it when the user swipes away.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Adjust mode spreads the three titles evenly across the bar instead of letting it scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setBackgroundColor(ContextCompat.getColor(SPMobileApplication.getInstance(),R.color.gray_F7F7F7));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titleList is a final local filled just above, so this always returns 3.
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
                pagerTitleView.setText(titleList.get(index));
                pagerTitleView.setNormalColor(Color.parseColor("#333333"));
                pagerTitleView.setSelectedColor(ContextCompat.getColor(SPMobileApplication.getInstance(), R.color.zi_8C75B3));
                pagerTitleView.setTextSize(16);

                // index is captured per title, so tapping a title jumps the pager to the matching
                // page.
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // A transparent line hides the underline, so the selected tab shows only through
                // its title color changing from #333333 to zi_8C75B3.
                indicator.setColors(ContextCompat.getColor(SPMobileApplication.getInstance(), R.color.transparent));
                return indicator;
            }
                                                                                        });
        magicIndicator.setNavigator(commonNavigator);
        // The delegate forwards the pager's scroll and select events to the indicator, so the
        // highlighted title follows swipes.
        SimpleViewPagerDelegate simpleViewPagerDelegate = new SimpleViewPagerDelegate(viewPager);
        magicIndicator.setDelegate(simpleViewPagerDelegate);
    }

    @Override
    public void initEvent() {
        frPentYouQuanImage.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the 朋友圈 page in the order built in initData; selecting any other
                // page hides the post button.
                switch (position){
                    case 1:
                        frPentYouQuanImage.setVisibility(View.VISIBLE);
                        break;
                    default:
                        frPentYouQuanImage.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every click reaching this method is gated on login first; CLEAR_TOP with SINGLE_TOP
        // reuses a login screen already on the back stack instead of stacking a new one.
        if (!SPMobileApplication.getInstance().isLogined()) {
            intent = new Intent(getActivity(), SPLoginActivityV2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return;
        }
        switch (v.getId()) {
            case R.id.fr_busimatefrend_imageview:
                // The popup is built once, with item 0 for images and item 1 for video, and reused
                // on later taps; its item clicks come back to OnPopuWinDowItemClick.
                if (null == commonBottomPowuWindow) {
                    final List<CommonBottomBean> list = new ArrayList<>();
                    for (int i = 0; i < 2; i++) {
                        CommonBottomBean bottomBean = new CommonBottomBean();
                        bottomBean.setPostion(i);
                        if (0 == i) bottomBean.setName("上传图片");
                        else if (1 == i) bottomBean.setName("上传视频");
                        list.add(bottomBean);
                    }
                    commonBottomPowuWindow = new CommonBottomPowuWindow(mainActivity, mainActivity.getWindow().getDecorView(), list);
                    commonBottomPowuWindow.setOnStaleyRenewItemClickListener(this);
                }
                commonBottomPowuWindow.showPowuWindow();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick may return no Intent, and both branches below read from it.
        if (data == null) {
            return;
        }

        if (requestCode == PHOTO && resultCode == Activity.RESULT_OK) {

            final ArrayList<String> photos = Daguerre.obtainResultSet(data);

            // photos 是一个String类型的ArrayList数据集合

            if (photos.size() > 0) {
                showLoadingSmallToast();
                // Compression runs through a callback; when it finishes, the picked paths are
                // swapped for the compressed files' absolute paths and uploaded with status 0. The
                // loading toast shown above is hidden only in the upload's callbacks.
                FileUtils.getInstance().commPressPic(photos, new FileSuccessListener() {
                    @Override
                    public void successResult(List<File> list) {
                        photos.clear();
                        for (int i = 0; i < list.size(); i++) {
                            photos.add(list.get(i).getAbsolutePath());
                        }
                        postPicVideoData(photos, 0);

                    }
                });
            }
        } else if (requestCode == VIDEO && resultCode == Activity.RESULT_OK) {
            String videos = Daguerre.obtainResult(data);
            // videos 是一个String类型的视频路径
            if (!StringUtils.getInstance().isEmpty(videos)) {
                showLoadingSmallToast();
                // The video goes first and its saved MINI_KIND thumbnail second; the response
                // handling in postPicVideoData relies on that order to attach the cover.
                Bitmap videoThumbnail = ImageUtils.getVideoThumbnail(videos, MediaStore.Images.Thumbnails.MINI_KIND, 0, 0);
                File file = ImageUtils.saveBitmap2file(videoThumbnail);
                ArrayList<String> photos = new ArrayList<>();
                photos.add(videos);
                photos.add(file.getAbsolutePath());
                postPicVideoData(photos, 1);
            }
        }
    }

    /**
     * Uploads every path as a file, then opens the publish screen with the entries the server
     * accepted; status 0 means images and 1 means video, and it decides how the reply is filtered.
     */
    public void postPicVideoData(final List<String> photos, final int status) {
        String url = SPMobileHttptRequest.getRequestUrl("api", "Release", "upload");
        List<File> list = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            list.add(new File(photos.get(i)));
        }
        // All files share the part name "file[]" and go in list order.
        SPBaseRequest.postUpLoadFile(url, filesToMultipartBodyParts("file[]", list), new SPSuccessListener() {
            @Override
            public void onRespone(String jsonString, Object objectResult) {
                // Hidden before the isAdded check, so the loading toast is dismissed even when the
                // result is dropped.
                hideLoadingSmallToast();
                // The screen was left before the answer came: there is nothing to open from.
                if (!isAdded()) {
                    return;
                }
                // objectResult must print as a JSON array of upload results, or Gson throws; each
                // entry's status and URL drive the filter below.
                List<FrendPublishFileBean> list = new Gson().fromJson(objectResult.toString(), new TypeToken<List<FrendPublishFileBean>>() {
                }.getType());
                // An empty reply opens nothing; a reply whose entries all failed still opens the
                // publish screen, with an empty list.
                if (list.size() > 0) {
                    List<FrendPublishFileBean> uploadedList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // For images, each "success" entry is kept and failed ones are dropped:
                        // with three uploads where the second failed, uploadedList holds the first
                        // and third.
                        if (list.get(i).getStatus().equals("success")) {
                            // For video, entry 0 is the video and entry 1's URL becomes its cover.
                            // Only the video is passed on, and only when both were uploaded.
                            if (status == 1) {
                                // Trace for video: [video ok, cover ok] gives the video with the
                                // cover URL set; [video ok, cover failed] or [video failed, cover
                                // ok] gives an empty list, since the loop breaks at the first
                                // successful entry either way.
                                if (i == 0 && list.size() > 1 && list.get(1).getStatus().equals("success")) {
                                    //视频封面取第二个文件的地址
                                    list.get(0).setVideoImgPath(list.get(1).getUrl());
                                    uploadedList.add(list.get(i));
                                }
                                break;
                            }
                            uploadedList.add(list.get(i));
                        }
                    }
                    Intent intent = new Intent(getActivity(), FrendPublishActivity.class);
                    Bundle bundle = new Bundle();
                    // uploadedList is an ArrayList, which implements Serializable, so this cast holds.
                    bundle.putSerializable("list", (Serializable) uploadedList);
                    bundle.putInt("status", status);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int statueCode) {
                // On failure only the loading toast is hidden; no message is shown and no screen
                // opens.
                hideLoadingSmallToast();
            }
        });
    }

    /**
     * Wraps each file as a form part under partName, with the file's own name as filename and a
     * multipart/form-data body type; the result keeps the order of files and is sized to it.
     */
    public List<MultipartBody.Part> filesToMultipartBodyParts(String partName, List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    @Override
    public void OnPopuWinDowItemClick(int position) {
        // Item 0 opens the picker for up to nine JPEG images in a four-column grid, and item 1 for
        // a single MP4 video; each is launched with PHOTO or VIDEO, the codes onActivityResult
        // checks.
        if (0 == position) {
            Daguerre.with(this)
                    .spanCount(4)
                    .maxSelectable(9)
                    .mimeType(1, "image/jpeg")
                    .setImageLoader(new MyImageLoader())
                    .launch(PHOTO);
        } else if (1 == position) {
            Daguerre.with(this)
                    .spanCount(4)
                    .maxSelectable(1)//表示最大视频选择 数量
                    .mimeType(2, "video/mp4")//视频 类型  和 视频 类型
                    .setImageLoader(new MyImageLoader())//设置图片加载器
                    .launch(VIDEO);
        }
    }

    /**
     * Static nested class, so it holds no reference to the fragment. All three methods load the
     * same way, ignoring context, holdAR and isWideScale, and use the application context so
     * requests are not tied to the picker screen's lifecycle. skipMemoryCache with
     * DiskCacheStrategy.RESULT keeps images out of the memory cache and caches only the final
     * transformed image on disk.
     */
    static class MyImageLoader implements ImageLoader {
        @Override
        public void loadImage(Context context, ImageView imageView, String imagePath, boolean holdAR, boolean isWideScale) {
            Glide.with(SPMobileApplication.getInstance())
                    .load(imagePath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
        }

        @Override
        public void loadPreviewImage(Context context, ImageView imageView, String imagePath, boolean holdAR, boolean isWideScale) {
            Glide.with(SPMobileApplication.getInstance())
                    .load(imagePath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
        }

        @Override
        public void loadAlbumImage(Context context, ImageView imageView, String imagePath) {
            Glide.with(SPMobileApplication.getInstance())
                    .load(imagePath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
        }
    }
}
