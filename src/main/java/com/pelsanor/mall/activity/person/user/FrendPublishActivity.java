/*
 * Lets the user compose a post of text plus either up to nine images or one video, uploading the
 * media first and then sending the post. The media list, its trailing empty-url placeholder and
 * the status mode (image, video or none) are shared state that the handlers read and rewrite.
 * initData seeds them from the intent. Grid clicks open the chooser popup or the preview, and the
 * popup launches the Daguerre picker. onActivityResult feeds picks into postPicVideoData for
 * upload and applies deletions from the preview, and postPersonRelaese sends the text with the
 * uploaded urls.
 */
package com.pelsanor.mall.activity.person.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jay.daguerre.Daguerre;
import com.jay.daguerre.provider.ImageLoader;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.adapter.FrendPublishGallerAdapter;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 发表内容--帖子的发布
 */

public class FrendPublishActivity extends SPBaseActivity implements View.OnClickListener,
        FrendPublishGallerAdapter.OnItemClickListener, CommonBottomPowuWindow.OnStaleyRenewItemClickListener{
    //photo
    public static final int FIMAGE = 0;
    //Video
    public static final int FVIDEO=1;
    //系统参数 用来if条件控制。
    public static final int NOANYTHING=-1;
    //当前上传的类型：图片、视频或尚未选择
    public  int status=FIMAGE;
    FrameLayout frameCancle;
    Button btFaBiao;
    RecyclerView gridRecyclerView;
    FrendPublishGallerAdapter adapter;
    /**
     * Grid items in display order. In image mode with fewer than nine images, the last entry is a
     * placeholder with an empty url. The adapter is bound to this very list, so each change is
     * followed by notifyDataSetChanged.
     */
    List<FrendPublishFileBean> frendPublishModelList;
    private CommonBottomPowuWindow commonBottomPowuWindow;
    /**
     * Request code for the preview screen. It differs from FIMAGE (0) and FVIDEO (1), which double
     * as picker request codes, so onActivityResult can tell the three results apart.
     */
    public static final int FRENDREQUEST=2;
    /**
     * Intent extra keys read by initData: the starting media list and the starting mode.
     */
    public  static final String FRENDPUBSHLIST="list";
    public  static final String FREENDPUBSHSTATUS="status";
    EditText editText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frend_pushlish);
        initWebContact();
    }
    @Override
    public void initSubViews() {
        frameCancle=findViewById(R.id.fl_frend_push_header_cancle);
        btFaBiao=findViewById(R.id.bt_frend_push_header_fabiao);
        editText=findViewById(R.id.et_frend_pushlish);
        gridRecyclerView=findViewById(R.id.recycler_gradle_frend_pushlish);
    }
    @Override
    public void initData() {
        // getExtras() must be non-null here, so the caller has to pass extras. The list extra must
        // also be present, since size() is called on it next.
        status= getIntent().getExtras().getInt(FREENDPUBSHSTATUS,101);
        frendPublishModelList=(List<FrendPublishFileBean>) getIntent().getSerializableExtra(FRENDPUBSHLIST);
        //图片不足9张时添加一个空的占位项，用于继续添加
        if (status == FIMAGE && frendPublishModelList.size() <9) {
            FrendPublishFileBean frendPublishModel = new FrendPublishFileBean();
            frendPublishModel.setUrl("");
            frendPublishModel.setBestatus(status);
            frendPublishModelList.add(frendPublishModel);
        }
        // Three columns, so up to nine items fill at most three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(FrendPublishActivity.this, 3, GridLayoutManager.VERTICAL, false);
        gridRecyclerView.setLayoutManager(layoutManager);
        adapter = new FrendPublishGallerAdapter(this, frendPublishModelList);
        gridRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }
    @Override
    public void initEvent() {
        frameCancle.setOnClickListener(this);
        btFaBiao.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_frend_push_header_cancle:
                finish();
                break;
            case R.id.bt_frend_push_header_fabiao:
                postPersonRelaese();
                break;
        }
    }
    // item的点击事件：空项弹出上传选择框，否则进入预览
    @Override
    public void onItem(String url) {
        // An empty url marks the placeholder. In none or image mode it opens the chooser. In video
        // mode even an empty-url item falls through to the preview branch.
        if (status == NOANYTHING && StringUtils.getInstance().isEmpty(url)) {
            initPopuWindow();
        } else if (status == FIMAGE && StringUtils.getInstance().isEmpty(url)) {
            initPopuWindow();
        } else {
            List<String> urlList = new ArrayList<>();
            // index stays 0 when no entry matches, so the preview then opens at the first item.
            int index=0;
            for (int i = 0; i < frendPublishModelList.size(); i++) {
                // In image mode a last entry with an empty url is the placeholder. It is left out
                // so the preview shows only real images and its indices match the list. At 9
                // images there is no placeholder and nothing is skipped.
                if (StringUtils.getInstance().isEmpty(frendPublishModelList.get(frendPublishModelList.size() - 1).getUrl())) {
                    if (status == FIMAGE && i == frendPublishModelList.size() - 1) {
                        continue;
                    }
                }
                if (url == frendPublishModelList.get(i).getUrl()) {
                    index=i;
                }
                urlList.add(frendPublishModelList.get(i).getUrl());
            }
            // The preview gets the mode, the clicked position and the url list. Its result comes
            // back under FRENDREQUEST with the positions the user deleted.
            Intent intent = new Intent(this, PengPreImageVideoActivity.class);
            if (status == FIMAGE){
                intent.putExtra(PengPreImageVideoActivity.PENGPRESTATUS, PengPreImageVideoActivity.PENGIMG);
            }else{
                intent.putExtra(PengPreImageVideoActivity.PENGPRESTATUS, PengPreImageVideoActivity.PENGVIDEO);
            }
            intent.putExtra(PengPreImageVideoActivity.PENGPCLICKINDEX,index);
            intent.putStringArrayListExtra(PengPreImageVideoActivity.PENGPREIMAGE, (ArrayList<String>) urlList);
            startActivityForResult(intent, FRENDREQUEST);
        }
    }
    //弹出上传选择框
    private void initPopuWindow() {
        List<CommonBottomBean> commonBottomBeanList=new ArrayList<>();
        // With no mode chosen, both options are offered. Their positions 0 and 1 equal FIMAGE and
        // FVIDEO, so OnPopuWinDowItemClick can take the position as the new mode.
        if(status == NOANYTHING) {
            for(int i=0;i<2;i++){
                CommonBottomBean commonBottomBean = new CommonBottomBean();
                commonBottomBean.setPostion(i);
                if (i==0){
                    commonBottomBean.setName("上传图片");
                }else if(i==1){
                    commonBottomBean.setName("上传视频");
                }
                commonBottomBeanList.add(commonBottomBean);
            }
        }else{
            CommonBottomBean commonBottomBean = new CommonBottomBean();
            if (status==FIMAGE){
                commonBottomBean.setName("上传图片");
            }else{
                commonBottomBean.setName("上传视频");
            }
            // A single option carries the current mode as its position, so choosing it keeps the
            // mode.
            commonBottomBean.setPostion(status);
            commonBottomBeanList.add(commonBottomBean);
        }
        commonBottomPowuWindow = new CommonBottomPowuWindow(this, getWindow().getDecorView(), commonBottomBeanList);
        commonBottomPowuWindow.setOnStaleyRenewItemClickListener(this);
        commonBottomPowuWindow.showPowuWindow();
    }
    //PopuWindow的item的点击事件  和弹出选择框的位置没有关系。
    @Override
    public void OnPopuWinDowItemClick(int position) {
        // A position of -1 leaves the mode as it was. Any other position becomes the mode, since
        // positions equal the mode constants.
        if (position!=-1){
            status=position;
        }
        if (position == FIMAGE) {
            //多选图片，最多补足到9张
            int num = 9 - frendPublishModelList.size() + 1;
            // The picker's request code is the mode itself, which onActivityResult checks as
            // requestCode.
            Daguerre.with(FrendPublishActivity.this).spanCount(4)
                    .maxSelectable(num)
                    .mimeType(1, "image/jpeg")
                    .setImageLoader(new MyImageLoader())
                    .launch(FIMAGE);
        }else if(position==FVIDEO){
            // Video mode allows exactly one mp4 file, launched under request code FVIDEO.
            Daguerre.with(FrendPublishActivity.this).spanCount(4)
                    .maxSelectable(1)
                    .mimeType(2, "video/mp4")
                    .setImageLoader(new MyImageLoader())
                    .launch(FVIDEO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The video picker opens only while nothing is chosen, so a cancelled one puts the mode
        // back to none.
        if (requestCode == FVIDEO && resultCode != RESULT_OK) {
            status = NOANYTHING;
        }
        // Results without data, such as a cancelled picker, change nothing else.
        if (data == null) {
            return;
        }
        if (requestCode ==FIMAGE && resultCode == RESULT_OK) {
            ArrayList<String> urls = Daguerre.obtainResultSet(data);
            if (urls.size() > 0) {
                // The loader shown here is hidden by the success or failure callback in
                // postPicVideoData.
                showLoadingSmallToast();
                //删除最后一个对象
                frendPublishModelList.remove(frendPublishModelList.size() - 1);
                // Compression runs before the upload. The compressed files are appended as entries
                // holding only a local path, and after upload postPicVideoData rebuilds the list
                // and adds back the placeholder removed above.
                FileUtils.getInstance().commPressPic(urls, new FileSuccessListener() {
                    @Override
                    public void successResult(List<File> files) {
                        for(int i=0; i<files.size();i++){
                            FrendPublishFileBean frendPublishModel = new FrendPublishFileBean();
                            frendPublishModel.setLocalPath(files.get(i).getAbsolutePath());
                            frendPublishModel.setBestatus(status);
                            frendPublishModelList.add(frendPublishModel);
                        }
                        postPicVideoData();
                    }
                });
            }
        } else if (requestCode == FVIDEO && resultCode == RESULT_OK) {
            // A non-empty path replaces the placeholder with the chosen video, which
            // postPicVideoData reads as entry 0.
            String path = Daguerre.obtainResult(data);
            if (!StringUtils.getInstance().isEmpty(path)) {
                frendPublishModelList.remove(frendPublishModelList.size() - 1);
                FrendPublishFileBean frendPublishModel = new FrendPublishFileBean();
                frendPublishModel.setLocalPath(path);
                frendPublishModel.setBestatus(status);
                frendPublishModelList.add(frendPublishModel);
            }
            showLoadingSmallToast();
            postPicVideoData();
        }else if(requestCode==FRENDREQUEST&& resultCode == RESULT_OK){
            // The preview returns deleted positions as strings. A null or empty list leaves the
            // list and mode unchanged.
            ArrayList<String> deleteindex=data.getStringArrayListExtra("deleteIndexList");
            if (deleteindex!=null){
                if (deleteindex.size()>0){
                    //说明是图片的删除 不是视频的删除
                    if (status==FIMAGE){
                        for (int i=0;i<deleteindex.size();i++){
                            int number= Integer.parseInt(deleteindex.get(i));
                            frendPublishModelList.remove(number);
                        }
                        // Nine images had no placeholder; it comes back now that there is room.
                        if (frendPublishModelList.size()==0
                                || !StringUtils.getInstance().isEmpty(frendPublishModelList.get(frendPublishModelList.size()-1).getUrl())){
                            FrendPublishFileBean frendPublishModel = new FrendPublishFileBean();
                            frendPublishModel.setUrl("");
                            frendPublishModel.setBestatus(status);
                            frendPublishModelList.add(frendPublishModel);
                        }
                        // Only the placeholder remains, so the mode returns to none and the
                        // chooser will again offer both image and video.
                        if (frendPublishModelList.size()==1){
                            status=NOANYTHING;
                        }
                    }else {
                        // In video mode a deletion removes the single video. The list is reset to
                        // one placeholder, and because status changes first, that placeholder is
                        // tagged with the none mode.
                        status=NOANYTHING;
                        frendPublishModelList.clear();
                        FrendPublishFileBean frendPublishModel = new FrendPublishFileBean();
                        frendPublishModel.setUrl("");
                        frendPublishModel.setBestatus(status);
                        frendPublishModelList.add(frendPublishModel);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Picker thumbnails, previews and album covers load through Glide with the application
     * context. They bypass the memory cache and keep only the decoded, resized result in the disk
     * cache. The three methods differ only in which path they load.
     */
    static class MyImageLoader implements ImageLoader {
        @Override
        public void loadImage(Context context, ImageView imageView, String folderPath, boolean isHeader, boolean isGif) {
            //设置图片以及gif图片
            Glide.with(SPMobileApplication.getInstance()).load(folderPath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
        }
        @Override
        public void loadPreviewImage(Context context, ImageView imageView, String imagePath, boolean isHeader, boolean isGif) {
            Glide.with(SPMobileApplication.getInstance()).load(imagePath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
        }
        @Override
        public void loadAlbumImage(Context context, ImageView imageView, String imagePath) {
            Glide.with(SPMobileApplication.getInstance()).load(imagePath).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
        }
    }
    /**
     * 数据上传到服务器
     */
    public void postPicVideoData() {
        // In image mode this starts with the entries already uploaded, those with a url.
        // Successful new uploads are appended after them, so earlier images stay first. In video
        // mode it starts empty.
        final List<FrendPublishFileBean> linShiFrendList = new ArrayList<>();
        if (status == FIMAGE) {
            FrendPublishFileBean frendPublishModel;
            for (int i = 0; i < frendPublishModelList.size(); i++) {
                frendPublishModel = frendPublishModelList.get(i);
                if (!StringUtils.getInstance().isEmpty(frendPublishModel.getUrl())) {
                    linShiFrendList.add(frendPublishModel);
                }
            }
        }
        String url = SPMobileHttptRequest.getRequestUrl("api", "Release", "upload");
        final List<File> frendPublishFiles=new ArrayList<>();
        // Video mode sends two files in this order: the video from entry 0, then a thumbnail taken
        // from it and saved as a file. The success handler reads the server's answer in the same
        // order.
        if (status==FVIDEO){
            frendPublishFiles.add(new File(frendPublishModelList.get(0).getLocalPath()));
            Bitmap bitmap=ImageUtils.getVideoThumbnail(frendPublishModelList.get(0).getLocalPath(), MediaStore.Images.Thumbnails.MINI_KIND, 0, 0);
            File file=ImageUtils.saveBitmap2file(bitmap);
            frendPublishFiles.add(file);
        }else if (status==FIMAGE){
            // Image mode sends every entry with a non-empty local path.
            for(int i=0;i<frendPublishModelList.size();i++){
                  if (!StringUtils.getInstance().isEmpty(frendPublishModelList.get(i).getLocalPath())){
                      frendPublishFiles.add(new File(frendPublishModelList.get(i).getLocalPath()));
                  }
            }
        }
        // Each file becomes its own multipart part, and all parts share the field name file[].
        SPBaseRequest.postUpLoadFile(url, filesToMultipartBodyParts("file[]", frendPublishFiles), new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                hideLoadingSmallToast();
                Gson gson=new Gson();
                // The response is parsed as a list of file beans. Only entries whose status equals
                // "success" are kept, and an empty response list leaves the grid untouched.
                List<FrendPublishFileBean> frendPublishFileList= gson.fromJson(response.toString(), new TypeToken<List<FrendPublishFileBean>>(){}.getType());
                if (frendPublishFileList.size() > 0) {
                    for(int i=0;i<frendPublishFileList.size();i++){
                        if (frendPublishFileList.get(i).getStatus().equals("success")){
                            linShiFrendList.add(frendPublishFileList.get(i));
                        }
                    }
                    if (status==FVIDEO){
                        // Both the video and its thumbnail must have been uploaded.
                        if (linShiFrendList.size()>1) {
                            FrendPublishFileBean frendPublishFileBean = new FrendPublishFileBean();
                            String videoUrl = linShiFrendList.get(0).getUrl();
                            String videoImg = linShiFrendList.get(1).getUrl();
                            frendPublishFileBean.setUrl(videoUrl);
                            frendPublishFileBean.setVideoImgPath(videoImg);
                            // The list becomes one entry holding the video url and its thumbnail
                            // url, with no placeholder, since a post carries a single video.
                            frendPublishModelList.clear();
                            frendPublishModelList.add(frendPublishFileBean);
                        }
                    }else if(status==FIMAGE){
                        // The rebuilt list is the earlier uploads plus the new successes, followed
                        // by a fresh placeholder when there is room. For example, 2 earlier
                        // uploads and 3 new successes give 5 images and a placeholder, 6 entries
                        // in all.
                        frendPublishModelList.clear();
                        frendPublishModelList.addAll(linShiFrendList);
                        if (frendPublishModelList.size()<9){
                            FrendPublishFileBean frendPublishFileBean = new FrendPublishFileBean();
                            frendPublishFileBean.setUrl("");
                            frendPublishFileBean.setLocalPath("");
                            frendPublishFileBean.setBestatus(status);
                            frendPublishModelList.add(frendPublishFileBean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
           }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int code) {
                // On failure the loader is hidden and an image list goes back to the earlier
                // uploads and the placeholder, as it was before the pick.
                hideLoadingSmallToast();
                if (status==FIMAGE){
                    frendPublishModelList.clear();
                    frendPublishModelList.addAll(linShiFrendList);
                    if (frendPublishModelList.size()<9){
                        FrendPublishFileBean frendPublishFileBean = new FrendPublishFileBean();
                        frendPublishFileBean.setUrl("");
                        frendPublishFileBean.setBestatus(status);
                        frendPublishModelList.add(frendPublishFileBean);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    //提交信息到服务器
    public void postPersonRelaese(){
        // Posting needs non-empty text first, then media that matches the mode.
        if (StringUtils.getInstance().isEmpty(editText.getText().toString())){
            showFailedToast("请输入内容");
            return;
        }
        if (status==FIMAGE){
            // Image mode needs more than one entry, because the placeholder is counted whenever
            // fewer than nine images are present. One image plus the placeholder gives size 2,
            // which passes.
            if (frendPublishModelList.size()<=1){
                showFailedToast("请上传图片");
                return;
            }
        }else if(status==FVIDEO){
            if (frendPublishModelList.size()<=0){
                showFailedToast("请上传视频");
                return;
            }
            }
        showLoadingSmallToast();
        String url = SPMobileHttptRequest.getRequestUrl("api", "Release", "personRelease");
        //参数
        RequestParams params = new RequestParams();
        List<String> strings=null;
        // Image posts send type 0. The uploaded urls, without the placeholder's empty url, go to
        // postPersonRelease as a separate argument rather than inside params.
        if (status==FIMAGE) {
            params.put("type",0);
            strings=new ArrayList<>();
            FrendPublishFileBean frendPublishModel;
            for (int i = 0; i < frendPublishModelList.size(); i++) {
                frendPublishModel = frendPublishModelList.get(i);
                if (!StringUtils.getInstance().isEmpty(frendPublishModel.getUrl())) {
                    strings.add(frendPublishModel.getUrl());
                }
            }
        }else if (status==FVIDEO){
            // Video posts send type 1, with the thumbnail url under tags and the video url under
            // video_url. Both come from the single entry built after upload.
            params.put("type",1);
            params.put("tags", frendPublishModelList.get(0).getVideoImgPath());
            params.put("video_url", frendPublishModelList.get(0).getUrl());
        }
        params.put("contents", editText.getText().toString());
        if (status==FIMAGE){
            //调用发布帖子的方法
            SPBaseRequest.postPersonRelease(url, params, strings, new SPSuccessListener() {
                 @Override
                 public void onRespone(String msg, Object response) {
                     // Success closes the screen. On failure only the loader is hidden, so the
                     // text and media stay in place for another try.
                     finish();
                     hideLoadingSmallToast();
                    }
                 }, new SPFailuredListener() {
                    @Override
                    public void onRespone(String msg, int code) {
                        hideLoadingSmallToast();
                    }});
        }else if(status==FVIDEO) {
            // The video post goes through the plain request helper. Its failure handler also shows
            // the server's message when one is given.
            SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
                @Override
                public void onRespone(String msg, Object response) {
                     finish();
                     hideLoadingSmallToast();
                }
            }, new SPFailuredListener() {
                @Override
                public void onRespone(String msg, int code) {
                  if (msg!=null){
                      showFailedToast(msg);
                  }
                  hideLoadingSmallToast();
                }});
        }
    }
    //调用Okhttp框架，将文件列表构造成multipart参数
    public List<MultipartBody.Part> filesToMultipartBodyParts(String fieldName, List<File> files) {
        // Every file becomes one part under the same field name, carrying the file's own name and
        // a multipart/form-data media type. An empty file list gives an empty part list.
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData(fieldName, file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }
}
