/*
 * Shows a paged feed of posts from the server in a refreshable list. Users can like a post, save
 * its images or video to the device, or download them and then forward them through a share popup.
 * The page counter p drives readFindListData, which resets or appends to findBeanList, the list
 * the adapter draws. Adapter callbacks start downloads on worker threads, and DownFileUtils
 * reports to DownPicHandler or DownVideoHandler. These handlers update the shared progress dialog,
 * collect local paths in localFilePathList when forwarding, and chain image downloads one after
 * another. When a forward finishes, showPopuWindowAll opens the share popup, and its click sends
 * the collected files as images or video depending on isOpPic.
 */
package com.pelsanor.mall.fragment;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.adapter.CircleofFriendsAdapter;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.model.FindBean;
import com.pelsanor.mall.popuwin.ShareBottomPowuWindow;
import com.pelsanor.mall.utils.DownFileUtils;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.ShareFileUtils;
import com.pelsanor.mall.utils.StringUtils;
import com.pelsanor.mall.widget.CustomToast;
import com.pelsanor.mall.widget.DownCircleProgressDialog;
import com.pelsanor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.pelsanor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receives list refresh and load-more events, the adapter's download, forward and like callbacks,
 * and share popup clicks; these paths coordinate only through the fields below.
 */
public class CircleofFriendsFragment extends SPBaseFragment implements OnRefreshListener, OnLoadMoreListener, CircleofFriendsAdapter.OnDownPicListener
        , ShareBottomPowuWindow.OnShareBottomItemClickListener {

    /**
     * Page number sent to the server: 1 rebuilds the list and higher values append. Load-more
     * raises it before the request, and a failed request lowers it back.
     */
    private int p = 1;
    private SPMainActivity mainActivity;
    private CircleofFriendsAdapter adapter;
    private SuperRefreshRecyclerView superRefreshRecyclerView;
    private List<FindBean> findBeanList;
    private DownPicHandler downPicHandler;
    private DownVideoHandler downVideoHandler;
    /**
     * localFilePathList collects saved file paths during a forward. donwStringList is the batch of
     * image addresses being downloaded, indexed by havePicDown.
     */
    public List<String> localFilePathList, donwStringList;
    private ShareBottomPowuWindow shareBottomPowuWindow;
    public DownCircleProgressDialog downCircleProgressDialog;
    /**
     * isOpPic picks images (true) or video (false) when sharing. isZhuanFa makes the handlers
     * collect paths and open the share popup instead of showing a success toast.
     */
    public boolean isOpPic, isZhuanFa, isSendFrends;
    private FindBean findBean;
    /**
     * Number of images finished in the current batch. It is both the index of the next address in
     * donwStringList and the numerator of the k/n progress text.
     */
    public int havePicDown = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host activity, so attaching to any activity other than SPMainActivity throws
        // ClassCastException.
        mainActivity = (SPMainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_source_materal, container, false);
        init(view);
        return view;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initSubView(View v) {
        findBeanList = new ArrayList<>();
        superRefreshRecyclerView = v.findViewById(R.id.fragment_source_materal_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // The adapter is given findBeanList, the list that readFindListData later clears and
        // appends to before notifying the adapter.
        adapter = new CircleofFriendsAdapter(mainActivity, findBeanList);
        adapter.setOnDownPicListener(this);
        // Registers this fragment for both the refresh and the load-more callbacks.
        superRefreshRecyclerView.init(manager, this, this);
        superRefreshRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        readFindListData();
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting. readFindListData's failure branch steps it
        // back so the same page is tried again.
        p += 1;
        readFindListData();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the next successful response replace the whole list rather
        // than append to it.
        p = 1;
        readFindListData();
    }

    /**
     * 获取发现数据
     */
    private void readFindListData() {
        // Sends pageNum and the current p. The success callback casts the response straight to a
        // JSON array of posts.
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "Release", "getUserRelease");
        RequestParams params = new RequestParams();
        params.put("pageNum", "10");
        params.put("p", p);
        SPBaseRequest.postRequest(requestUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String success, Object response) {
                // Parses the array with Gson and stops both spinners. It clears the list only for
                // page 1, so later pages append; for example, p=2 with 10 items keeps page 1's
                // rows and adds these 10.
                JSONArray jsonArray = (JSONArray) response;
                List<FindBean> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<FindBean>>() {
                }.getType());
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                hideLoadingSmallToast();
                if (p == 1) {
                    findBeanList.clear();
                }
                if (list.size() > 0) {
                    FindBean findBean;
                    for (int i = 0; i < list.size(); i++) {
                        findBean = list.get(i);
                        // The stored position is the index within this page, so on page 2 the
                        // first item is also given 0.
                        findBean.setPositon(i);
                        // Only type 0 posts have their images touched: each entry of getImgs is
                        // passed through SPUtils.returnHaveHttpoHttps and written back into the
                        // same list.
                        if (findBean.getType() == 0) {
                            List<String> imgUrlList = new ArrayList<>();
                            for (int j = 0; j < findBean.getImgs().size(); j++) {
                                String picPath = findBean.getImgs().get(j);
                                picPath = SPUtils.returnHaveHttpoHttps(picPath);
                                findBean.getImgs().set(j, picPath);
                            }
                        }
                    }
                    findBeanList.addAll(list);
                }
                // Notifies even when the page is empty, so a page-1 refresh that returns nothing
                // still redraws the cleared list.
                adapter.notifyDataSetChanged();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String error, int statusCode) {
                hideLoadingSmallToast();
                superRefreshRecyclerView.setRefreshing(false);
                superRefreshRecyclerView.setLoadingMore(false);
                // Only later pages roll back; a failed page 1 keeps p at 1. For example, load-more
                // sets p to 3, the call fails, p returns to 2, and the next load-more asks for 3
                // again.
                if (p > 1) {
                    p--;
                }
            }
        });
    }


    /**
     * 微信分享图片/视频
     *
     * @param position 0-->微信 1-->朋友圈
     */
    @Override
    public void OnShareBottomItemClick(int position) {
        // Relies on localFilePathList already holding the downloaded files, because the popup that
        // calls this is only opened after a forward completes. For video, only the first path is
        // used, since a video forward adds a single path.
        if (position == 0) {                // 微信
            if (isOpPic) {
                ShareFileUtils.getInstance().shareImageToWeChat(mainActivity, localFilePathList);
            } else {
                ShareFileUtils.getInstance().shareVideoToWeChat(mainActivity, localFilePathList.get(0));
            }
        } else if (position == 1) {         // 朋友圈
            if (isOpPic) {
                ShareFileUtils.getInstance().shareImageToWeChatFriend(mainActivity, localFilePathList);
            } else {
                ShareFileUtils.getInstance().shareVideoToWeChatFriend(mainActivity, localFilePathList.get(0));
            }
        }
    }

    /**
     * 下载图片
     *
     * @param pics 地址数组
     */
    @Override
    public void onImages(List<String> pics) {
        // The dialog and the handler are created once, on first use, and reused by later
        // downloads.
        if (downCircleProgressDialog == null) {
            downCircleProgressDialog = new DownCircleProgressDialog(getActivity());
        }
        if (downPicHandler == null) {
            downPicHandler = new DownPicHandler(this);
        }
        // Clearing isZhuanFa makes the handler finish with a success toast instead of collecting
        // paths and opening the share popup.
        isZhuanFa = false;
        isSendFrends = false;
        // Only the first address is started here; DownPicHandler starts each next one after the
        // previous completes, so images download one at a time. An empty list starts nothing and
        // shows no dialog.
        if (pics.size() > 0) {
            havePicDown = 0;
            donwStringList = pics;
            downCircleProgressDialog.show();
            donwPicRunn(donwStringList.get(havePicDown));
        } else {
            donwStringList = null;
        }
    }

    /**
     * Receives DownFileUtils messages for image downloads. It holds only a weak reference, so
     * queued messages do not keep the fragment alive, and it drops them once the fragment is gone.
     */
    public static class DownPicHandler extends Handler {
        private WeakReference<CircleofFriendsFragment> mFragment;

        public DownPicHandler(CircleofFriendsFragment fragment) {
            mFragment = new WeakReference<CircleofFriendsFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CircleofFriendsFragment fragment = this.mFragment.get();
            if (fragment != null) {
                // A what of 0 is a progress tick that refreshes only the k/n text. Any other what
                // means one file has finished, with its local path in msg.obj.
                if (msg.what == 0) {
                    fragment.downCircleProgressDialog.setProgressText(fragment.havePicDown + "/" + fragment.donwStringList.size());
                } else {
                    if (fragment.isZhuanFa) {
                        if (fragment.localFilePathList != null) {
                            fragment.localFilePathList.add((String) msg.obj);
                        }
                    }
                    // After the count rises, the percent is count divided by total, times 100; for
                    // example, 3 of 4 gives 0.75 and then 75.0.
                    fragment.havePicDown++;
                    fragment.downCircleProgressDialog.setProgressText(fragment.havePicDown + "/" + fragment.donwStringList.size());
                    double progeress = (double) fragment.havePicDown / fragment.donwStringList.size();
                    BigDecimal bd = new BigDecimal(progeress);
                    float progeressPercent = bd.floatValue() * 100;
                    fragment.downCircleProgressDialog.setProgress(progeressPercent);
                    // Asks the media scanner to index the saved file as image/jpeg; the completion
                    // callback does nothing.
                    MediaScannerConnection.scanFile(fragment.mainActivity, new String[]{(String) msg.obj}, new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                    // If addresses remain, the next one starts on a new thread. Otherwise the
                    // batch is done: a forward opens the share popup, and a plain save shows a
                    // success toast.
                    if (fragment.havePicDown < fragment.donwStringList.size()) {
                        try {
                            fragment.donwPicRunn(fragment.donwStringList.get(fragment.havePicDown));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        fragment.downCircleProgressDialog.dismiss();
                        if (fragment.isZhuanFa) {
                            fragment.showPopuWindowAll();
                        } else {
                            CustomToast.getToast().ToastShow(fragment.mainActivity, "下载成功", R.drawable.success);
                        }
                    }
                }
            }
        }
    }

    /**
     * 下载视频
     *
     * @param video 视频地址
     */
    @Override
    public void onVideo(final String video) {
        // Unlike onVideoZhuanFa, this path neither checks the address for emptiness nor passes it
        // through SPUtils.getImageUrl before downloading.
        if (downCircleProgressDialog == null) {
            downCircleProgressDialog = new DownCircleProgressDialog(getActivity());
        }
        if (downVideoHandler == null) {
            downVideoHandler = new DownVideoHandler(this);
        }
        isZhuanFa = false;
        isSendFrends = false;
        downCircleProgressDialog.show();
        donwVideoRunn(video);
    }

    @Override
    public void onPicZhuanFa(FindBean findBean) {
        if (downCircleProgressDialog == null) {
            downCircleProgressDialog = new DownCircleProgressDialog(getActivity());
        }
        if (downPicHandler == null) {
            downPicHandler = new DownPicHandler(this);
        }
        if (localFilePathList == null) {
            localFilePathList = new ArrayList<>();
        }
        // Switches to image forward mode and clears earlier paths, so the popup shares only this
        // post's files; the handler then adds each image as it lands.
        isOpPic = true;
        isZhuanFa = true;
        isSendFrends = true;
        this.findBean = findBean;
        localFilePathList.clear();
        // A post with no images downloads nothing, so the popup never opens.
        if (findBean.getImgs().size() > 0) {
            havePicDown = 0;
            donwStringList = findBean.getImgs();
            downCircleProgressDialog.show();
            donwPicRunn(donwStringList.get(havePicDown));
        } else {
            donwStringList = null;
        }
    }

    @Override
    public void onVideoZhuanFa(FindBean findBean) {
        if (downCircleProgressDialog == null) {
            downCircleProgressDialog = new DownCircleProgressDialog(getActivity());
        }
        if (downVideoHandler == null) {
            downVideoHandler = new DownVideoHandler(this);
        }
        if (localFilePathList == null) {
            localFilePathList = new ArrayList<>();
        }
        // In video forward mode, isOpPic is false, so the share click sends
        // localFilePathList.get(0).
        isOpPic = false;
        isZhuanFa = true;
        isSendFrends = true;
        this.findBean = findBean;
        localFilePathList.clear();
        // An empty video address does nothing at all. Otherwise the address goes through
        // SPUtils.getImageUrl before downloading.
        if (!StringUtils.getInstance().isEmpty(findBean.getVideo_url())) {
            downCircleProgressDialog.show();
            if (StringUtils.getInstance().isEmpty(findBean.getVideo_url())) {
                showFailedToast("视频地址不存在");
                return;
            }
            donwVideoRunn(SPUtils.getImageUrl(findBean.getVideo_url()));
        }
    }

    /**
     * 点赞
     */
    @Override
    public void onDianZhan(final int positon) {
        showLoadingSmallToast();
        // positon indexes findBeanList, so it must match the adapter's current row.
        final FindBean findBean = findBeanList.get(positon);   // 动态Bean
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "Release", "likeIt");
        RequestParams params = new RequestParams();
        params.put("release_id", findBean.getId());             // 动态id
        params.put("type", "1");                       // 动态类型
        // Only after the server accepts is the like flag flipped locally (0 becomes 1, anything
        // else becomes 0). The count is then taken from the first element of the returned array;
        // if parsing fails, the old count stays but the flag is still flipped.
        SPBaseRequest.postRequest(requestUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String success, Object response) {
                hideLoadingSmallToast();
                if (findBean.getIs_like() == 0) {                        // 未点赞
                    findBean.setIs_like(1);
                } else {
                    findBean.setIs_like(0);
                }
                JSONArray jsonArray = (JSONArray) response;
                try {
                    findBean.setLike(jsonArray.getInt(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Redraws only this row, passing a payload string along with the change.
                adapter.notifyItemChanged(positon, "jdsjlzx");
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String error, int statusCode) {
                hideLoadingSmallToast();
                // On failure the bean is left unchanged, and the server message is shown only when
                // it is non-empty.
                if (!StringUtils.getInstance().isEmpty(error)) {
                    CustomToast.getToast().ToastShow(mainActivity, error, R.drawable.fail);
                }
            }
        });
    }

    /**
     * Uses the same weak-reference pattern as DownPicHandler, but for a single video file.
     */
    public static class DownVideoHandler extends Handler {

        private WeakReference<CircleofFriendsFragment> mFragment;

        public DownVideoHandler(CircleofFriendsFragment fragment) {
            mFragment = new WeakReference<CircleofFriendsFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CircleofFriendsFragment fragment = mFragment.get();
            if (fragment != null) {
                // A what of 0 carries a Float percent. The text truncates it (37.8 shows as 37%),
                // while the progress bar gets the exact value.
                if (msg.what == 0) {
                    float num = (Float) msg.obj;
                    fragment.downCircleProgressDialog.setProgressText((int) num + "%");
                    fragment.downCircleProgressDialog.setProgress((Float) msg.obj);
                } else {
                    // On completion, msg.obj is the local path, and a forward stores it for
                    // sharing.
                    if (fragment.isZhuanFa) {
                        if (fragment.localFilePathList != null) {
                            fragment.localFilePathList.add((String) msg.obj);
                        }
                    }
                    fragment.downCircleProgressDialog.setProgressText("100%");
                    fragment.downCircleProgressDialog.setProgress(100.0F);
                    // Passing null MIME types lets the scanner infer the type from the file's
                    // extension.
                    MediaScannerConnection.scanFile(fragment.getActivity(),
                            new String[]{(String) msg.obj},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {

                                }
                            });
                    // Closes the dialog before either opening the share popup or showing the
                    // success toast.
                    fragment.downCircleProgressDialog.dismiss();
                    if (fragment.isZhuanFa) {
                        fragment.showPopuWindowAll();
                    } else {
                        CustomToast.getToast().ToastShow(fragment.getActivity(), "下载成功", R.drawable.success);
                    }
                }
            }
        }
    }

    /**
     * 分享视频
     */
    private void shareVideo(String videoUrl, String url, SHARE_MEDIA shareMeida) {
        UMVideo video = new UMVideo(videoUrl);
        video.setTitle("This is music title");//视频的标题
        video.setThumb(new UMImage(getActivity(), "http://www.umeng.com/images/pic/social/chart_1.png"));//视频的缩略图
        video.setDescription("my description");//视频的描述
        // Shares fixed text and the video to the platform the caller picks, starting from this
        // fragment's activity.
        new ShareAction(getActivity())
                .withText("hello")
                .setPlatform(shareMeida)
                .withMedia(video)
                .share();
    }

    /**
     * 下载图片
     *
     * @param url
     */
    private void donwPicRunn(final String url) {
        // Each call starts a new thread that blocks on the download. The image address goes
        // through SPUtils.getImageUrl here, so callers pass raw addresses, and results arrive
        // through downPicHandler.
        new Thread(new Runnable() {
            public void run() {
                try {
                    DownFileUtils.getInstance().getPicFromServer(SPUtils.getImageUrl(url), downPicHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                    downFailed(downPicHandler);
                }
            }
        }).start();
    }

    /**
     * 下载视频
     *
     * @param url
     */
    private void donwVideoRunn(final String url) {
        // Unlike donwPicRunn, the address reaches the downloader unchanged, so any rewriting is up
        // to the caller.
        new Thread(new Runnable() {
            public void run() {
                try {
                    DownFileUtils.getInstance().getVideoFromServer(url, downVideoHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                    downFailed(downVideoHandler);
                }
            }
        }).start();
    }

    /**
     * 下载失败: on the handler's (main) thread the progress dialog closes and the failure shows.
     */
    private void downFailed(Handler handler) {
        // Called from the worker thread that caught the exception. In an image batch, no next
        // download is started after a failure, so the batch ends here.
        handler.post(new Runnable() {
            public void run() {
                downCircleProgressDialog.dismiss();
                showFailedToast("下载失败");
            }
        });
    }

    /**
     * 整体显示出PopuWindow
     */
    public void showPopuWindowAll() {
        // The popup is built once, with this fragment as its click listener, and reused for every
        // later forward.
        if (shareBottomPowuWindow == null) {
            shareBottomPowuWindow = new ShareBottomPowuWindow(mainActivity, mainActivity.getWindow().getDecorView());
            shareBottomPowuWindow.setOnShareBottomItemClickListener(this);
        }
        shareBottomPowuWindow.showPowuWindow();
    }

}
