/*
 * Shows a paged list of posts in a pull-to-refresh recycler view and lets the user like a post,
 * download its images or video, or download them and then forward them to WeChat. readFindListData
 * posts the current page number and turns the returned JSON array into FindBean objects. Those
 * objects replace or extend the list that the adapter was built with. Adapter callbacks set shared
 * flags and start one background download thread at a time. Each thread reports to a Handler. The
 * Handler treats what 0 as progress and any other value as a finished file whose local path is in
 * obj. When forwarding, the collected paths feed the share window's item click.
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
import com.pelsanor.mall.adapter.SourceMaterialAdapter;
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

public class SourceMaterialFragment extends SPBaseFragment implements
    OnRefreshListener,
    OnLoadMoreListener ,
    SourceMaterialAdapter.OnDownPicListener,
	ShareBottomPowuWindow.OnShareBottomItemClickListener {

  /**
   * Current page, starting at 1. Refresh resets it to 1, load-more increments it, and a failed
   * request rolls it back.
   */
  private int p = 1;
  /**
   * Handed to the adapter at creation and afterwards only cleared or appended to, never
   * reassigned, followed by an adapter notify.
   */
  private List<FindBean> findBeanList;
  private SuperRefreshRecyclerView superRefreshRecyclerView;
  private SourceMaterialAdapter adapter;
  /**
   * Created lazily by whichever download callback runs first. The handlers and downFailed use it
   * without a null check, so a callback must create it before any download starts.
   */
  public DownCircleProgressDialog downCircleProgressDialog;
  private DownPicHandler downPicHandler;
  private DownVideoHandler downVideoHandler;
  /**
   * Number of images finished in the current batch, which is also the index of the next URL to
   * fetch in donwStringList.
   */
  public int havePicDown = 0;
  /**
   * URLs of the image batch being downloaded. It is set to null when a callback receives an empty
   * list.
   */
  public List<String> donwStringList;
  /**
   * Local paths of downloaded files, collected only while forwarding. The share click reads the
   * whole list for images and only the first entry for video.
   */
  public List<String> localFilePathList;
  /**
   * When true, the handlers collect file paths and open the share window instead of showing a
   * success toast.
   */
  public boolean isZhuanFa;
  public boolean isSendFrends;
  private FindBean findBean;
  private SPMainActivity mainActivity;
  /**
   * Chooses between the image and video share calls in OnShareBottomItemClick.
   */
  public boolean isOpPic;
  //分享窗口
  private ShareBottomPowuWindow shareBottomPowuWindow;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The fragment assumes its host is SPMainActivity. Any other host makes this cast throw.
    mainActivity = (SPMainActivity) getActivity();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_source_materal, container, false);
    init(view);
    return view;
  }

  @Override
  public void initSubView(View view) {
    // The list exists before the adapter is built, so the adapter never receives null.
    findBeanList = new ArrayList<>();
    superRefreshRecyclerView = view.findViewById(R.id.fragment_source_materal_recyclerview);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    adapter = new SourceMaterialAdapter(mainActivity,findBeanList);
    adapter.setOnDownPicListener(this);
    // This fragment serves as both the refresh listener and the load-more listener.
    superRefreshRecyclerView.init(layoutManager,this,this);
    superRefreshRecyclerView.setAdapter(adapter);
  }

  @Override
  public void initEvent() {

  }

  @Override
  public void initData() {
    readFindListData();
  }

  @Override
  public void lazyInit(View rootView, Bundle savedInstanceState) {

  }

  @Override
  public void onLoadMore() {
    // Advances the page before fetching. If the request fails, p is decremented again, so for
    // example a failed page 3 leaves p at 2 and the next load-more asks for page 3 again.
    p++;
    readFindListData();
  }

  @Override
  public void onRefresh() {
    p = 1;
    readFindListData();
  }

  //我的发现
  private void readFindListData() {
    // Requests 10 items per page for page p.
    String url = SPMobileHttptRequest.getRequestUrl("api","Release","getRelease");
    RequestParams params = new RequestParams();
    params.put("pageNum","10");
    params.put("p",p);
    SPBaseRequest.postRequest(url,params, new SPSuccessListener(){

      @Override
      public void onRespone(String msg, Object obj) {
        // The success callback expects obj to be a JSONArray, which Gson maps to a list of
        // FindBean.
        JSONArray jsonArray = (JSONArray) obj;
        String jsonString = jsonArray.toString();
        Gson gson = new Gson();
        List<FindBean> list;
        list = gson.fromJson(jsonString, new TypeToken<List<FindBean>>() {}.getType());
        // Both spinners stop whatever the content of the page.
        superRefreshRecyclerView.setRefreshing(false);
        superRefreshRecyclerView.setLoadingMore(false);
        hideLoadingSmallToast();
        // Page 1 replaces the list and later pages append to it.
        if (p == 1) {
          findBeanList.clear();
        }
        if (list.size() > 0) {
          for (int i = 0; i < list.size(); i++) {
            FindBean bean = list.get(i);
            // The index is relative to this page, so items of every page are numbered from 0.
            bean.setPositon(i);
            //遍历图片地址
            if (bean.getType() == 0) {
              List<String> imageUrlList = new ArrayList<>();
              for (int j = 0; j < bean.getImgs().size(); j++) {
                String url = SPUtils.returnHaveHttpoHttps(bean.getImgs().get(j));
                bean.getImgs().set(j,url);
              }
            }
          }
          findBeanList.addAll(list);
        }
        adapter.notifyDataSetChanged();
      }
    },new SPFailuredListener(){
      @Override
      public void onRespone(String errStr, int errCode) {
        hideLoadingSmallToast();
        superRefreshRecyclerView.setRefreshing(false);
        superRefreshRecyclerView.setLoadingMore(false);
        // Undoes the increment from onLoadMore. p never drops below 1.
        if (p > 1) {
          p--;
        }
      }
    });
  }

  @Override
  public void OnShareBottomItemClick(int position) {
	  // Position 0 shares to WeChat and position 1 to WeChat friends, and other positions do
	  // nothing. The window opens only after the handler has added the downloaded path, so
	  // localFilePathList.get(0) has an element when forwarding completes normally.
	  if (position == 0) {
		  if (isOpPic) {
			  ShareFileUtils.getInstance().shareImageToWeChat(mainActivity,localFilePathList);
		  } else {
			  ShareFileUtils.getInstance().shareVideoToWeChat(mainActivity,localFilePathList.get(0));
		  }
	  } else if (position == 1) {
		  if (isOpPic) {
			  ShareFileUtils.getInstance().shareImageToWeChatFriend(mainActivity,localFilePathList);
		  } else {
			  ShareFileUtils.getInstance().shareVideoToWeChatFriend(mainActivity,localFilePathList.get(0));
		  }
	  }
  }

  @Override
  public void onImages(List<String> imageUrlList) {
    if (downCircleProgressDialog == null) {
      downCircleProgressDialog = new DownCircleProgressDialog(getActivity());
    }
    if (downPicHandler == null) {
      downPicHandler = new DownPicHandler(this);
    }
    isZhuanFa = false;
    isSendFrends = false;
    if(imageUrlList.size()>0) {
      havePicDown = 0;
      this.donwStringList = imageUrlList;
      downCircleProgressDialog.show();
      donwPicRunn(donwStringList.get(havePicDown));
    }else{
      donwStringList = null;
    }
  }

  @Override
  public void onVideo(String video) {
    if (StringUtils.getInstance().isEmpty(video)) {
      showFailedToast("视频地址不存在");
      return;
    }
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
    isOpPic = true;
    isZhuanFa = true;
    isSendFrends = true;
    this.findBean = findBean;
    localFilePathList.clear();
    if(findBean.getImgs().size()>0) {
      havePicDown = 0;
      this.donwStringList = findBean.getImgs();
      downCircleProgressDialog.show();
      donwPicRunn(donwStringList.get(havePicDown));
    }else{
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
    isOpPic = false;
    isZhuanFa = true;
    isSendFrends = true;
    this.findBean = findBean;
    localFilePathList.clear();
    if (!StringUtils.getInstance().isEmpty(findBean.getVideo_url())) {
      downCircleProgressDialog.show();
      final String url = SPUtils.getImageUrl(findBean.getVideo_url());
      donwVideoRunn(url);
    } else {
      showFailedToast("视频地址是空的");
    }
  }

  @Override
  public void onDianZhan(int positon){
    showLoadingSmallToast();
    final FindBean findBean = findBeanList.get(positon);
    String url = SPMobileHttptRequest.getRequestUrl("api","Release","likeIt");
    RequestParams params = new RequestParams();
    params.put("release_id",findBean.getId());
    params.put("type","0");

    SPBaseRequest.postRequest(url, params, new SPSuccessListener(){
      @Override
      public void onRespone(String msg, Object obj) {
        hideLoadingSmallToast();
        //更改数据
        if(findBean.getIs_like() == 0){
          findBean.setIs_like(1);
        }else{
          findBean.setIs_like(0);
        }
        JSONArray jsonArray = (JSONArray) obj;
        try {
          findBean.setLike(jsonArray.getInt(0));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // Notifies only this row, with a payload, so the adapter can rebind just part of it.
        adapter.notifyItemChanged(positon,"jdsjlzx");
      }
      }, new SPFailuredListener() {
        @Override
        public void onRespone(String errStr, int errCode) {
          hideLoadingSmallToast();
          if (!StringUtils.getInstance().isEmpty(errStr)) {
            CustomToast.getToast().ToastShow(mainActivity,errStr,R.drawable.fail);
          }
        }
      });
  }

  /**
   * Builds a UMVideo with a title, thumbnail and description and shares it through ShareAction to
   * the given platform.
   */
  private void shareVideo(String videoPaht,String title,SHARE_MEDIA share_media) {
    UMVideo video = new UMVideo(videoPaht);
    //视频的标题

    video.setTitle("This is music title");
    //视频的缩略图
    UMImage thumb =  new UMImage(getActivity(), "http://www.umeng.com/images/pic/social/chart_1.png");
    video.setThumb(thumb);
    //视频的描述
    video.setDescription("my description");

    new ShareAction(getActivity()).withText("hello")
        .setPlatform(share_media)
        .withMedia(video)
        .share();
  }

  //下载视频的Handler
  public static class DownVideoHandler extends Handler {
    /**
     * A weak reference keeps pending messages from holding the fragment. Once the fragment has
     * been collected, messages are dropped.
     */
    private WeakReference<SourceMaterialFragment> mFragment;

    public DownVideoHandler(SourceMaterialFragment fragment) {
      mFragment = new WeakReference<SourceMaterialFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      final SourceMaterialFragment fragment = mFragment.get();
      if (fragment != null) {
        // obj holds a float percentage. The text truncates it, so 42.7 becomes "42%".
        if (msg.what == 0) {
          //显示进度
          final float progress = (float) msg.obj;
			fragment.downCircleProgressDialog.setProgressText((int) progress+"%");
		  fragment.downCircleProgressDialog.setProgress((float) msg.obj);
        } else {
          // For any non-zero what, obj is the local path of the finished video.
          if (fragment.isZhuanFa) {
            if (fragment.localFilePathList != null) {
              fragment.localFilePathList.add((String) msg.obj);
            }
          }
		  fragment.downCircleProgressDialog.setProgressText("100%");
		  fragment.downCircleProgressDialog.setProgress(100f);
          // Scans the new file so the media store picks it up. The completion callback does
          // nothing.
          MediaScannerConnection
              .scanFile(fragment.getActivity(), new String[]{(String) msg.obj}, null,
                  new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                  });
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
     * Runs the download off the main thread, and DownFileUtils reports back through
     * downVideoHandler. Any exception routes to downFailed, which posts to that handler's thread.
     */
    private void donwVideoRunn(final String url) {
        new Thread(new Runnable() {
          @Override
          public void run() {

            try {
              DownFileUtils.getInstance()
                  .getVideoFromServer(url,
                      downVideoHandler);
            } catch (Exception e) {
              e.printStackTrace();
              downFailed(downVideoHandler);
            }
          }
        }).start();
    }

    /**
     * Image counterpart of DownVideoHandler. Progress messages only update the "done/total" text,
     * and each completion advances the batch.
     */
    public static class DownPicHandler extends Handler {

    private WeakReference<SourceMaterialFragment> mFragment;

    public DownPicHandler(SourceMaterialFragment fragment) {
      mFragment = new WeakReference<SourceMaterialFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      final SourceMaterialFragment fragment = mFragment.get();
      if (fragment != null) {
        if (msg.what == 0) {
          //显示进度
			fragment.downCircleProgressDialog
              .setProgressText(fragment.havePicDown+"/"+fragment.donwStringList.size());
        } else {
          //图片下载完毕
          if (fragment.isZhuanFa) {
            if (fragment.localFilePathList != null) {
              fragment.localFilePathList.add((String) msg.obj);
            }
          }
		  // The counter is incremented before progress is computed. For 2 of 5 images the ratio is
		  // 0.4, shown as 40.
		  fragment.havePicDown += 1;
		  fragment.downCircleProgressDialog
              .setProgressText(fragment.havePicDown + "/" + fragment.donwStringList.size());
          float jindu = new
              BigDecimal(fragment.havePicDown / (double) fragment.donwStringList.size())
              .floatValue() * 100;
          fragment.downCircleProgressDialog.setProgress(jindu);
          MediaScannerConnection
              .scanFile(fragment.mainActivity, new String[]{(String) msg.obj},
                  new String[]{"image/jpeg"},
                  new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                  });
          //下一张图片
          //判断是否下载完毕
		  if (fragment.havePicDown < fragment.donwStringList.size()) {
            try {

              fragment.donwPicRunn(fragment.donwStringList.get(fragment.havePicDown));
            } catch (Exception e) {
              e.printStackTrace();
            }
          } else {
		  	//下载完毕
			fragment.downCircleProgressDialog.dismiss();
            // Once the whole batch is done, a forward opens the share window, and a plain download
            // shows a toast.
            if (fragment.isZhuanFa) {
              //判断是否转发 如果是转发自动展示弹出 窗口
              fragment.showPopuWindowAll();
            } else {
              CustomToast.getToast().ToastShow(fragment.mainActivity, "下载成功",
                  R.drawable.success);
            }
          }

        }
      }
    }
  }

  //下载图片使用的方法
    private void donwPicRunn(final String url) {
    new Thread(new Runnable() {
      @Override
      public void run() {

        try {

          DownFileUtils.getInstance().getPicFromServer(SPUtils.getImageUrl(url),
              downPicHandler);

        } catch (Exception e) {
          e.printStackTrace();
          downFailed(downPicHandler);
        }
      }
    }).start();
  }

  //下载失败: on the handler's (main) thread the dialog closes and the failure shows
  private void downFailed(Handler handler) {
    // Posting moves the dialog and toast work off the download thread onto the handler's thread.
    handler.post(new Runnable() {
      @Override
      public void run() {
        downCircleProgressDialog.dismiss();
        showFailedToast("下载失败");
      }
    });
  }

  //显示弹出窗口
  public void showPopuWindowAll() {
    // The window is built once with this fragment as its item listener and reused on later
    // forwards.
    if (shareBottomPowuWindow == null) {
      shareBottomPowuWindow = new ShareBottomPowuWindow(mainActivity,mainActivity.getWindow().getDecorView());
      shareBottomPowuWindow.setOnShareBottomItemClickListener(this);
    }
    shareBottomPowuWindow.showPowuWindow();
  }
}
