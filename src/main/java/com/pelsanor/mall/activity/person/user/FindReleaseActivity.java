/*
 * Lets the user compose a post with a title, body text, up to nine uploaded images, a row of
 * chosen goods and tags, and then submit it. Images picked in the Daguerre picker are compressed
 * and uploaded as multipart parts. The entries the server returns go into a three-column grid
 * whose last cell is an empty-URL placeholder that acts as the add tile. Goods come back from
 * GoodChoiceActivity through onActivityResult and fill a horizontal row that also keeps a
 * placeholder while it holds fewer than two goods; after that, a separate add icon takes over. Hot
 * tags are fetched once at start, and publishing sends only the non-placeholder images and goods
 * plus the selected tags.
 */
package com.pelsanor.mall.activity.person.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.pelsanor.mall.activity.common.SPImagePreviewActivity;
import com.pelsanor.mall.adapter.FindPublishGallerAdapter;
import com.pelsanor.mall.adapter.HaoWuAdapter;
import com.pelsanor.mall.entity.FindReleaseImages;
import com.pelsanor.mall.entity.GoodChoiceModel;
import com.pelsanor.mall.entity.LabelModel;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.utils.FileUtils;
import com.pelsanor.mall.utils.StringUtils;
import com.pelsanor.mall.utils.inter.FileSuccessListener;
import com.pelsanor.mall.widget.LabelLayoutView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FindReleaseActivity extends SPBaseActivity
        implements FindPublishGallerAdapter.OnImageItemClickListener,
        HaoWuAdapter.OnDeleteHaoWuListener, HaoWuAdapter.OnHaoWuAddClickListener,
        View.OnClickListener,
        LabelLayoutView.OnInputValueListener {
    public static final int STARTFINDRELEASE = 100;
    /**
     * Request code for the image picker; onActivityResult treats a result as picked photos only
     * when it carries this code and RESULT_OK.
     */
    private static final int PHOTO = 123;
    /**
     * Grid model: uploaded images followed by one entry with an empty URL, which the adapter shows
     * as the add tile. The placeholder is dropped when nine real images fill the grid. Code here
     * relies on the placeholder, when present, being the last entry.
     */
    List<FindReleaseImages> findReleaseImagesList = new ArrayList<>();
    /**
     * Goods row model; an entry whose goods_id is zero or less is treated as the in-row add
     * placeholder and is skipped when publishing.
     */
    List<GoodChoiceModel> goodChoiceModelList = new ArrayList<>();
    private EditText etTitle;
    private EditText etContent;
    private RecyclerView contentRecylcerview;
    private FindPublishGallerAdapter findPublishGallerAdapter;
    private RecyclerView haowuRecyclerview;
    private HaoWuAdapter haoWuAdapter;
    private ImageView ivHaowuAdd;
    private LabelLayoutView labelLayoutView;
    private Button btRelsease;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_release);
        setBaseHeader();
        setTitle("发布");
    }

    @Override
    public void initSubViews() {
        etTitle = findViewById(R.id.et_find_release_title);
        etContent = findViewById(R.id.et_find_release_content);
        contentRecylcerview = findViewById(R.id.et_find_release_contentrecylcerview);
        haowuRecyclerview = findViewById(R.id.rv_find_release_haowu_recyclerview);
        ivHaowuAdd = findViewById(R.id.iv_find_release_haowu_add);
        labelLayoutView = findViewById(R.id.lab_find_releaseview);
        btRelsease = findViewById(R.id.bt_find_rease_relsease);
        // ll_find_release is the outer layout; tapping it clears focus from the tag input (see
        // onClick).
        findViewById(R.id.ll_find_release).setOnClickListener(this);
    }

    /**
     * Uses the views found in initSubViews, so it must run after that method.
     */
    @Override
    public void initData() {
        // Seeds the grid with the placeholder, so an empty draft shows just the add tile.
        findReleaseImagesList.add(new FindReleaseImages());
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        contentRecylcerview.setLayoutManager(layoutManager);
        findPublishGallerAdapter = new FindPublishGallerAdapter(this, findReleaseImagesList);
        contentRecylcerview.setAdapter(findPublishGallerAdapter);
        findPublishGallerAdapter.setOnImageItemClickListener(this);

        // Seeds the goods row with its placeholder; onActivityResult inserts the first real goods
        // in front of it.
        goodChoiceModelList.add(new GoodChoiceModel());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // GridLayoutManager inherits this constant from LinearLayoutManager, so the row scrolls
        // horizontally.
        linearLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        haowuRecyclerview.setLayoutManager(linearLayoutManager);
        haoWuAdapter = new HaoWuAdapter(this, goodChoiceModelList);
        haowuRecyclerview.setAdapter(haoWuAdapter);
        haoWuAdapter.setOnDeleteHaoWuListener(this);
        haoWuAdapter.setOnHaoWuAddClickListener(this);

        labelLayoutView.setOnInputValueListener(this);

        // Hot tags load once here; the label view stays empty if the request fails or returns no
        // tags.
        readgetHotTags();

    }

    @Override
    public void initEvent() {
        ivHaowuAdd.setOnClickListener(this);
        btRelsease.setOnClickListener(this);
    }

    /**
     * A tap on the placeholder opens the picker; a tap on a real image opens the full-screen
     * preview at that image.
     */
    @Override
    public void onFindReleaseObj(FindReleaseImages findReleaseImages) {
        if (StringUtils.getInstance().isEmpty(findReleaseImages.getUrl())) {
            // The list holds the placeholder plus size - 1 images, so 9 - (size - 1) slots remain.
            // For example, three images plus the placeholder give size 4 and maxSelect 6.
            int maxSelect = 9 - findReleaseImagesList.size() + 1;
            Daguerre.with(this)
                    .spanCount(4)//列数
                    .maxSelectable(maxSelect)//最大数
                    .mimeType(1, "image/jpeg")
                    .setImageLoader(new MyImageLoader())
                    .launch(PHOTO);
        } else {
            List<String> imageUrls = new ArrayList<>();
            int index = 0;
            // Collects every non-null URL for the preview and records the list position of the
            // tapped image; if two entries share the URL, the later position wins.
            for (int i = 0; i < findReleaseImagesList.size(); i++) {
                if (findReleaseImagesList.get(i).getUrl() != null) {
                    if (findReleaseImagesList.get(i).getUrl().equals(findReleaseImages.getUrl())) {
                        index = i;
                    }
                    imageUrls.add(findReleaseImagesList.get(i).getUrl());
                }

            }
            // The URL list is passed through the application object, and only the start index
            // travels in the intent.
            SPMobileApplication.getInstance().setImageUrl(imageUrls);
            Intent intent = new Intent(this, SPImagePreviewActivity.class);
            intent.putExtra("index", index);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO && resultCode == RESULT_OK) {
            // The raw list of picked paths is reused: after compression it is cleared and refilled
            // with the compressed files' absolute paths before upload.
            final ArrayList photos = Daguerre.obtainResultSet(data);
            if (photos.size() > 0) {
                // The loading indicator is hidden in the upload callbacks of postPicVideoData, not
                // here.
                showLoadingSmallToast();
                FileUtils.getInstance().commPressPic(photos, new FileSuccessListener() {
                    @Override
                    public void successResult(List<File> files) {
                        photos.clear();
                        for (int i = 0; i < files.size(); i++) {
                            photos.add(files.get(i).getAbsolutePath());
                        }
                        postPicVideoData(photos);
                    }
                });

            }
        } else if (requestCode == GoodChoiceActivity.GOODS && resultCode == RESULT_OK) {
            // Handles a goods picked in GoodChoiceActivity, passed back as a Serializable extra
            // under GOODSITEM.
            if (data != null && data.getExtras() != null) {
                GoodChoiceModel goodChoiceModel = (GoodChoiceModel) data.getExtras().getSerializable(GoodChoiceActivity.GOODSITEM);
                // A goods whose id is already in the row is rejected with a toast, and the list is
                // left unchanged.
                for (int i = 0; i < goodChoiceModelList.size(); i++) {
                    if (goodChoiceModel.getGoods_id() == goodChoiceModelList.get(i).getGoods_id()) {
                        showFailedToast("已经添加过该物品了");
                        return;
                    }
                }


                // With only the placeholder, the goods goes in front of it, so [placeholder]
                // becomes [A, placeholder]. At two entries, a trailing placeholder is removed and
                // the separate add icon is shown, so [A, placeholder] plus B becomes [A, B]; if
                // both entries are real goods, B is simply appended. Larger rows just append.
                if (goodChoiceModelList.size() <= 1) {
                    goodChoiceModelList.add(0, goodChoiceModel);
                } else if (goodChoiceModelList.size() == 2) {
                    if (goodChoiceModelList.get(goodChoiceModelList.size() - 1).getGoods_id() <= 0) {
                        goodChoiceModelList.remove(goodChoiceModelList.size() - 1);
                        ivHaowuAdd.setVisibility(View.VISIBLE);
                    }
                    goodChoiceModelList.add(goodChoiceModelList.size(), goodChoiceModel);
                } else if (goodChoiceModelList.size() > 2) {
                    goodChoiceModelList.add(goodChoiceModelList.size(), goodChoiceModel);
                }
                haoWuAdapter.notifyDataSetChanged();
                // Scrolls the row to its last entry after a 200 ms pause, bringing the newly added
                // goods into view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                            haowuRecyclerview.scrollToPosition(haoWuAdapter.getItemCount() - 1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Uploads the given local files under one field and merges the server's entries into the grid;
     * the returned data must be a JSON array of image entries.
     */
    public void postPicVideoData(List<String> pathArray) {
        String url = SPMobileHttptRequest.getRequestUrl("api", "Release", "upload");
        List<File> imageFiles = new ArrayList<>();
        for (int i = 0; i < pathArray.size(); i++) {
            imageFiles.add(new File(pathArray.get(i)));
        }
        SPBaseRequest.postUpLoadFile(url, filesToMultipartBodyParts("file[]", imageFiles),
                new SPSuccessListener() {
                    @Override
                    public void onRespone(String message, Object data) {
                        hideLoadingSmallToast();
                        Gson gson = new Gson();
                        List<FindReleaseImages> findReleaseImagesEntitys = gson.fromJson(data.toString(),
                                new TypeToken<List<FindReleaseImages>>() {
                                }.getType());
                        // Drops the trailing placeholder before appending, so new images land
                        // after the existing ones; a list of size 1 holds only the placeholder and
                        // is emptied.
                        if (findReleaseImagesList.size() > 0) {
                            if (findReleaseImagesList.size() == 1) {
                                findReleaseImagesList.clear();
                            } else if (findReleaseImagesList.size() > 1) {
                                findReleaseImagesList.remove(findReleaseImagesList.size() - 1);
                            }

                        }
                        if (findReleaseImagesEntitys.size() > 0) {
                            findReleaseImagesList.addAll(findReleaseImagesEntitys);
                        }
                        // Re-adds the placeholder unless the grid is now full. For example, seven
                        // images plus the placeholder (size 8) with two uploads give 7 + 2 = 9, so
                        // no add tile remains.
                        if (findReleaseImagesList.size() != 9) {
                            findReleaseImagesList.add(new FindReleaseImages());
                        }
                        findPublishGallerAdapter.notifyDataSetChanged();

                    }
                }, new SPFailuredListener() {
                    @Override
                    public void onRespone(String message, int errorType) {
                        hideLoadingSmallToast();
                        if (message != null) {
                            showFailedToast(message);
                        }
                    }
                });

    }

    /**
     * Image loader handed to the Daguerre picker. All three hooks load through Glide with the
     * application context, skip the memory cache and keep only the transformed result in the disk
     * cache.
     */
    static class MyImageLoader implements ImageLoader {

        @Override
        public void loadImage(Context context, ImageView imageView, String imageUrl, boolean animate, boolean loadLong) {
            Glide.with(SPMobileApplication.getInstance())
                    .load(imageUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
        }

        @Override
        public void loadPreviewImage(Context context, ImageView imageView, String imageUrl, boolean loadNormal, boolean loadGif) {
            Glide.with(SPMobileApplication.getInstance())
                    .load(imageUrl)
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

    /**
     * Fetches hot tags with no parameters and shows them as unselected labels; a null, empty or
     * failed response leaves the label view untouched.
     */
    private void readgetHotTags() {
        String url = SPMobileHttptRequest.getRequestUrl("api", "Finds", "getHotTags");
        RequestParams requestParams = new RequestParams();
        SPBaseRequest.postRequest(url, requestParams,
                new SPSuccessListener() {
                    @Override
                    public void onRespone(String message, Object data) {
                        hideLoadingSmallToast();
                        if (data != null) {
                            Gson gson = new Gson();
                            List<String> stringList = gson.fromJson(data.toString(),
                                    new TypeToken<List<String>>() {
                                    }.getType());
                            if (stringList != null) {
                                if (stringList.size() > 0) {
                                    List<LabelModel> labelModels = new ArrayList<>();
                                    for (String str : stringList) {
                                        LabelModel labelModel = new LabelModel();
                                        labelModel.setClick(false);
                                        labelModel.setTextValue(str);
                                        labelModels.add(labelModel);
                                    }
                                    labelLayoutView.setStringList(labelModels);
                                }
                            }
                        }

                    }
                }, new SPFailuredListener() {
                    @Override
                    public void onRespone(String message, int errorType) {
                        hideLoadingSmallToast();
                        if (message != null) {
                            showFailedToast(message);
                        }
                    }
                });
    }

    /**
     * Validates the draft, then posts title, contents, image URLs, goods ids and selected tags in
     * one request. On success with data, it returns RESULT_OK to the caller and closes.
     */
    private void postpublishArticle() {
        if (StringUtils.getInstance().isEmpty(etTitle.getText().toString())) {
            showFailedToast("标题不能为空");
            return;
        }
        if (StringUtils.getInstance().isEmpty(etContent.getText().toString())) {
            showFailedToast("内容不能为空");
            return;
        }
        // A size of one or less means only the placeholder is present, so no image has been
        // uploaded yet.
        if (findReleaseImagesList.size() <= 1) {
            showFailedToast("图片不能为空");
            return;
        }

        showLoadingSmallToast();
        String url = SPMobileHttptRequest.getRequestUrl("api", "Finds", "publishArticle");
        RequestParams requestParams = new RequestParams();
        requestParams.put("title", etTitle.getText().toString());
        requestParams.put("contents", etContent.getText().toString());
        List<String> imagePath = new ArrayList<>();
        // Skips the placeholder, whose URL is empty.
        for (FindReleaseImages findReleaseImages : findReleaseImagesList) {
            if (!StringUtils.getInstance().isEmpty(findReleaseImages.getUrl())) {
                imagePath.add(findReleaseImages.getUrl());
            }
        }

        List<String> goodsIds = new ArrayList<>();
        // Only ids above zero are sent, which leaves out the goods placeholder.
        for (GoodChoiceModel goodChoiceModel : goodChoiceModelList) {
            if (goodChoiceModel.getGoods_id() > 0) {
                goodsIds.add(String.valueOf(goodChoiceModel.getGoods_id()));
            }
        }
        List<String> tag = new ArrayList<>();
        // Tags come from the label view's chosen entries.
        List<LabelModel> labelModels = labelLayoutView.getChoiceModelList();
        if (labelModels.size() > 0) {
            for (LabelModel labelModel : labelModels) {
                tag.add(labelModel.getTextValue());
            }

        }
        SPBaseRequest.postPublishArticle(url, requestParams, imagePath, goodsIds, tag,
                new SPSuccessListener() {
                    @Override
                    public void onRespone(String message, Object data) {
                        hideLoadingSmallToast();
                        // A success callback with null data hides the indicator but leaves the
                        // screen open.
                        if (data != null) {
                            showSuccessToast("提交成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }, new SPFailuredListener() {
                    @Override
                    public void onRespone(String message, int errorType) {
                        hideLoadingSmallToast();
                        if (message != null) {
                            showFailedToast(message);
                        }
                    }
                });

    }


    //httpBody to MultipartBody
    public List<MultipartBody.Part> filesToMultipartBodyParts(String fieldName, List<File> files) {
        // Each file becomes its own part under the same field name, with the file's own name as
        // filename; every part uses the multipart/form-data media type.
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData(fieldName, file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    @Override
    public void onDeleteFindReleaseObj(FindReleaseImages findReleaseImages) {
        // isMax marks a full grid of nine real images, which has no placeholder.
        boolean isMax = false;
        if (findReleaseImagesList.size() == 9) {
            if (!StringUtils.getInstance().isEmpty(findReleaseImagesList.get(findReleaseImagesList.size() - 1).getUrl())) {
                isMax = true;
            }
        }
        findReleaseImagesList.remove(findReleaseImages);

        // After a removal from a full grid, the placeholder is appended again so another image can
        // be added; otherwise the placeholder already sits at the end. For example, deleting one
        // of nine images leaves eight images plus the placeholder.
        if (isMax) {
            findReleaseImagesList.add(findReleaseImagesList.size(), new FindReleaseImages());
        }
        findPublishGallerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteHaoWu(GoodChoiceModel goodChoiceModel) {
        goodChoiceModelList.remove(goodChoiceModel);
        // Below two entries, the placeholder returns as the in-row add tile (unless the one left
        // is the placeholder) and the separate add icon is hidden. Otherwise the icon stays visible.
        if (goodChoiceModelList.size() <= 1) {
            if (goodChoiceModelList.size() == 0 || goodChoiceModelList.get(0).getGoods_id() > 0) {
                goodChoiceModelList.add(goodChoiceModelList.size(), new GoodChoiceModel());
            }
            ivHaowuAdd.setVisibility(View.GONE);
        } else {
            ivHaowuAdd.setVisibility(View.VISIBLE);
        }
        haoWuAdapter.notifyDataSetChanged();

    }

    @Override
    public void onHaoWuAddClick() {
        Intent intent = new Intent(this, GoodChoiceActivity.class);
        startActivityForResult(intent, GoodChoiceActivity.GOODS);
    }

    @Override
    public void onInoutItem(String itemValue) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_find_release_haowu_add:
                Intent intent = new Intent(this, GoodChoiceActivity.class);
                startActivityForResult(intent, GoodChoiceActivity.GOODS);
                break;
            case R.id.bt_find_rease_relsease:
                postpublishArticle();
                break;
            // Tapping the outer layout takes focus off the tag input.
            case R.id.ll_find_release:
                labelLayoutView.cleanEditFocus();
                break;

        }
    }
}
