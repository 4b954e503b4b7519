/*
 * Previews a list of paths passed in the launching Intent, either as a swipeable image pager with
 * a row of dot indicators or, in video status, as a single player showing the first path. After
 * the user confirms a dialog, the current image or the video is deleted and its index is recorded
 * in deleteIndexList. That list is returned as the activity result when the back control is tapped
 * after a deletion, when the last image is removed, or when the video is deleted. The pager
 * listener and the delete handler share currentIndex, and the dot row is rebuilt after each image
 * deletion so it matches prePathList.
 */
package com.pelsanor.mall.activity.person.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.adapter.PengPreImageAdapter;
import com.pelsanor.mall.utils.SPConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class PengPreImageVideoActivity extends SPBaseActivity implements View.OnClickListener {

    FrameLayout frameBackLayout;

    ViewPager imageViewPager;
    RelativeLayout reImagesLayout;
    LinearLayout pointGroup;
    JzvdStd jzvdStdVideo;
    ImageView ivDelete;

    /**
     * These are the Intent extra keys read in initData: PENGPREIMAGE carries the String ArrayList
     * of paths, PENGPCLICKINDEX the page to open first, and PENGPRESTATUS selects PENGIMG or
     * PENGVIDEO.
     */
    public static String PENGPREIMAGE = "list";
    public static String PENGPCLICKINDEX = "clickIndex";

    public static String PENGPRESTATUS = "status";
    public static int PENGIMG = 0;
    public static int PENGVIDEO = 1;

    /**
     * This is a copy of the incoming paths. PengPreImageAdapter is built with this list, and
     * deletions remove from it before calling notifyDataSetChanged.
     */
    List<String> prePathList = new ArrayList<>();
    /**
     * initData overwrites this from the status extra, whose default 0 equals PENGIMG, so a missing
     * extra means image mode.
     */
    public int status = PENGIMG;

    /**
     * Holds the page the pager last reported as selected, starting at 0. Deletion removes the item
     * at this index.
     */
    public int currentIndex = 0;
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Indexes are stored as strings, each relative to the list as it stood when that item was
     * deleted. For example, deleting index 1 twice from [a, b, c] removes b and then c and records
     * "1", "1".
     */
    ArrayList<String> deleteIndexList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peng_preimage_video);
        initWebContact();
    }

    @Override
    public void initSubViews() {
        frameBackLayout = findViewById(R.id.peng_pre_image_video_back);
        imageViewPager = findViewById(R.id.vp_peng_preimage_video);
        reImagesLayout = findViewById(R.id.re_peng_preimage_video_images);
        pointGroup = findViewById(R.id.ll_peng_preimage_video_pointer_layout);
        jzvdStdVideo = findViewById(R.id.jstd_peng_preimage_video);
        ivDelete = findViewById(R.id.iv_peng_pre_image_video_delete);
    }

    @Override
    public void initData() {
        ArrayList<String> list = getIntent().getStringArrayListExtra(PENGPREIMAGE);
        status = getIntent().getIntExtra(PENGPRESTATUS, 0);
        for (int i = 0; i < list.size(); i++) {
            prePathList.add(list.get(i));
        }
        if (status == PENGIMG) {
            reImagesLayout.setVisibility(View.VISIBLE);
            // Converts 15 dp to pixels for the gap between pages; at density 2.0 this gives 30 px.
            int pagerMargin = (int) (15 * getResources().getDisplayMetrics().density);
            imageViewPager.setPageMargin(pagerMargin);
            PengPreImageAdapter pengPreImageAdapter = new PengPreImageAdapter(prePathList, this);
            imageViewPager.setAdapter(pengPreImageAdapter);
            imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    currentIndex = position;
                    onPageChange(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            if (prePathList != null) {
                buildPointer(pointGroup, prePathList.size());
            }
            // The page listener is registered before this call, so a jump to a nonzero index goes
            // through onPageSelected and updates both currentIndex and the dots; for index 0, the
            // initial values already match.
            imageViewPager.setCurrentItem(getIntent().getIntExtra(PENGPCLICKINDEX,0));

        } else {
            jzvdStdVideo.setVisibility(View.VISIBLE);
            // Video mode uses only the first path, both as the player source and as the Glide
            // thumbnail.
            jzvdStdVideo.setUp(prePathList.get(0), "");
            Glide.with(this).load(prePathList.get(0)).into(jzvdStdVideo.thumbImageView);
        }
    }

    /**
     * Puts the focus drawable on the dot at position and the normal one on every other dot;
     * children that are not ImageViews are skipped, and a position past the last dot leaves every
     * dot normal.
     */
    public void onPageChange(int position) {
        int childCount = pointGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = pointGroup.getChildAt(i);

            if (childView instanceof ImageView) {
                ImageView dot = (ImageView) childView;
                if (i == position) {
                    dot.setBackgroundResource(R.drawable.ic_home_arrows_focus);
                } else {
                    dot.setBackgroundResource(R.drawable.ic_home_arrows_normal);
                }
            }
        }
    }

    /**
     * Clears the container and adds size dots of 20x20 raw pixels with 8 px side margins, with the
     * first dot focused. A size of 0 leaves the container empty.
     */
    public void buildPointer(ViewGroup pointerLayoutContainer, int size) {
        ImageView[] imageViews = new ImageView[size];
        pointerLayoutContainer.removeAllViews();

        for (int index = 0; index < size; index++) {

            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams indexLayoutParam = new LinearLayout.LayoutParams(20, 20);

            indexLayoutParam.setMargins(8, 0, 8, 0);
            imageView.setLayoutParams(indexLayoutParam);
            imageView.setPadding(20, 0, 20, 0);
            imageViews[index] = imageView;

            if (index == 0) {
                imageViews[index].setBackgroundResource(R.drawable.ic_home_arrows_focus);
            } else {
                imageViews[index].setBackgroundResource(R.drawable.ic_home_arrows_normal);
            }
            pointerLayoutContainer.addView(imageViews[index]);
        }
    }

    @Override
    public void initEvent() {
        frameBackLayout.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.peng_pre_image_video_back:
                // A result is set only if something was deleted; otherwise the activity finishes
                // with Android's default RESULT_CANCELED.
                if (deleteIndexList != null && deleteIndexList.size() > 0) {
                    Intent data = new Intent();
                    data.putExtra("deleteIndexList", deleteIndexList);
                    setResult(RESULT_OK, data);
                }
                finish();
                break;
            case R.id.iv_peng_pre_image_video_delete:
                showConfirmDialog("是否确定删除?", "提示", new SPConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void clickOk(int position) {
                        if (status == PENGIMG) {

                            // The index is recorded after removal, so it refers to the list before
                            // this deletion.
                            prePathList.remove(currentIndex);
                            deleteIndexList.add(String.valueOf(currentIndex));
                            if (prePathList.size() > 0) {
                                // The pager stays on the same index, or on the new last page when
                                // the last one was deleted.
                                if (currentIndex >= prePathList.size()) {
                                    currentIndex = prePathList.size() - 1;
                                }
                                // Rebuilding the dots focuses index 0, so onPageChange then moves
                                // the focus to the adjusted currentIndex, for example to 1 after
                                // deleting index 2 of 3.
                                buildPointer(pointGroup, prePathList.size());
                                onPageChange(currentIndex);
                                imageViewPager.getAdapter().notifyDataSetChanged();
                            } else {
                                // Once no images remain, the accumulated indexes are returned and
                                // the screen closes.
                                imageViewPager.getAdapter().notifyDataSetChanged();
                                Intent data = new Intent();
                                data.putExtra("deleteIndexList", deleteIndexList);
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        } else {
                            // a video preview holds a single item at index 0
                            deleteIndexList.add(String.valueOf(0));
                            Intent data = new Intent();
                            data.putExtra("deleteIndexList", deleteIndexList);
                            setResult(RESULT_OK, data);
                            finish();
                        }


                    }
                }, 1);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases any Jzvd players when the activity is paused, so playback does not
        // continue off screen.
        cn.jzvd.Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player library consumes the back press, for example to leave fullscreen, it
        // returns true and the activity stays open.
        if (cn.jzvd.Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
