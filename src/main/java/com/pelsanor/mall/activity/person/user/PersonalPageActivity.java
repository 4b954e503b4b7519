/*
 * Shows another user's profile page: a header with their avatar, counts and follow button, and a
 * two-column staggered grid of their posts that supports pull-to-refresh and load-more. The
 * profile id comes from the launching intent, and initData fires two independent POST requests:
 * one fills the header views, the other fills findsModeList, which the adapter shares by
 * reference. pageNum is the shared paging state: onRefresh sets it to 1, onLoadMore increments it,
 * and a failed page request rolls the increment back. Clicks toggle following, open a lazily built
 * share popup, or open the follow and fans lists, which require login.
 */
package com.pelsanor.mall.activity.person.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.adapter.ChildFindAdapter;
import com.pelsanor.mall.adapter.StaggeredGridLayoutSpaceItemDecoration;
import com.pelsanor.mall.entity.FindsMode;
import com.pelsanor.mall.entity.FindsUserInfo;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.popuwin.ShareBottomPowuWindow;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.ScreentUtil;
import com.pelsanor.mall.utils.StringUtils;
import com.pelsanor.mall.widget.GlideCircleTransform;
import com.pelsanor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.pelsanor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

/**
 * 个人主页
 */

public class PersonalPageActivity extends SPBaseActivity
        implements OnRefreshListener, OnLoadMoreListener,
        ChildFindAdapter.OnChildFindItemClickListener, View.OnClickListener, ShareBottomPowuWindow.OnShareBottomItemClickListener {

    /**
     * Intent extra key under which the caller passes the int id of the user whose page is shown.
     */
    public static final String PERSONAUSERID="userId";
    /**
     * 1-based page number sent as "p" by readGetUserFinds; page 1 means replace the list, any
     * higher page means append.
     */
    private int pageNum = 1;
    SuperRefreshRecyclerView refreshRecyclerView;
    /**
     * Backing list passed to the adapter by reference; readGetUserFinds mutates it in place and
     * then notifies the adapter, so it must not be reassigned.
     */
    private List<FindsMode> findsModeList;
    private ChildFindAdapter adapter;

    /**
     * Pixel sizes used to clamp banner heights: the upper and lower limits, the grid column width,
     * and the offset taken off tall banners at even positions; all stay 0 until initSubViews sets
     * them.
     */
    private int IMAGE_MAXH = 0,
            IMAGE_MINH = 0,
            IMAGEDEFAULT = 0,
            IMAGE_ZHENGFU = 0;
    private GlideCircleTransform glideCircleTransform;


    private int userId;


    ImageView ivHeader;
    TextView tvUsername;
    TextView tvFollownumber;
    TextView tvFensinumber;
    TextView tvZanyushoucang;
    TextView tvBiJi;
    private ShareBottomPowuWindow shareBottomPowuWindow;
    Button btFocus;
    ImageView ivHShare;

    ImageView ivSex ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_page);
        setBaseHeader();
    }

    @Override
    public void initSubViews() {
        IMAGE_MAXH = this.getResources().getDimensionPixelOffset(R.dimen.dp_215);
        IMAGE_MINH = this.getResources().getDimensionPixelOffset(R.dimen.dp_172);
        IMAGE_ZHENGFU = this.getResources().getDimensionPixelOffset(R.dimen.dp_20);
        glideCircleTransform = new GlideCircleTransform(SPMobileApplication.getInstance());

        // Defaults to 0 when the extra is missing; this id is sent to the profile, posts and
        // follow requests and forwarded to the follow and fans lists.
        userId=getIntent().getIntExtra(PERSONAUSERID,0);



        ivHShare=findViewById(R.id.iv_header_personal_page_share);



        ivHeader =findViewById(R.id.iv_personal_page_header);
        tvUsername = findViewById(R.id.tv_personal_page_username);

        btFocus=findViewById(R.id.bt_personal_page);

        tvFollownumber = findViewById(R.id.tv_personal_page_follownumber);
        tvFensinumber = findViewById(R.id.tv_personal_page_fensinumber);
        tvZanyushoucang = findViewById(R.id.tv_personal_page_zanyushoucang);

        findViewById(R.id.fl_personal_page_follow).setOnClickListener(this);
        findViewById(R.id.fl_personal_page_fensi).setOnClickListener(this);


        tvBiJi = findViewById(R.id.tv_personal_page_biji);
        refreshRecyclerView = findViewById(R.id.super_recyclerview_personal_page);

        View emptyView = findViewById(R.id.empty_lstv);
        refreshRecyclerView.setEmptyView(emptyView);

        ivSex=findViewById(R.id.iv_personal_page_sex);

        findsModeList = new ArrayList<>();
        // The adapter holds the same list instance that the request callbacks later fill.
        adapter = new ChildFindAdapter(this, findsModeList);

        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        StaggeredGridLayoutSpaceItemDecoration spaceItemDecoration = new StaggeredGridLayoutSpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_10), 2);
        // Column width is the screen width minus three 10dp gaps (left, middle, right), halved;
        // for example a 1080px screen with a 30px gap gives (1080 - 90) / 2 = 495.
        IMAGEDEFAULT = (ScreentUtil.getInstance().getScreenWidth(this) - getResources().getDimensionPixelOffset(R.dimen.dp_10) * 3) / 2;
        refreshRecyclerView.addItemDecoration(spaceItemDecoration);
        refreshRecyclerView.initNoScrollListener(staggeredGridLayoutManager, this, this);
        refreshRecyclerView.setAdapter(adapter);
        adapter.setOnChildFindItemClickListener(this);

        refreshRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The array has one slot per span, so its size must match the layout manager's
                // span count of 2.
                int[] firstPositions = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(firstPositions);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling settles with item 1 as the first fully visible item in either
                    // column, span assignments are recomputed so the staggered grid can rebalance
                    // columns that drifted out of line.
                    if (firstPositions[0] == 1 || firstPositions[1] == 1) {
                        staggeredGridLayoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });



        btFocus.setOnClickListener(this);
        ivHShare.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The two requests are independent and their responses may arrive in either order; they
        // update separate views.
        readgetUserInfo();
        readGetUserFinds();
    }

    /**
     * Loads the profile header: the response text is parsed by Gson into FindsUserInfo, and its
     * fields fill the avatar, counts, sex icon and the title (set to the nickname); on failure
     * only a non-null message is shown.
     */
    private void readgetUserInfo() {
        String mUrl = SPMobileHttptRequest.getRequestUrl("api", "Finds", "getUserInfo");
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(userId));

        SPBaseRequest.postRequest(mUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                hideLoadingSmallToast();
                FindsUserInfo userInfo = new Gson().fromJson(response.toString(),FindsUserInfo.class);
                if(userInfo!=null){
                    // Only the followed state is written here; otherwise the button keeps the text
                    // it already has.
                    if(userInfo.getIsFollow()>0){
                        btFocus.setText("已关注");
                    }
                    Glide.with(PersonalPageActivity.this).load(SPUtils.returnHaveHttpoHttps(userInfo.getUser().getHead_pic())).transform(glideCircleTransform).into(ivHeader);
                    tvUsername.setText(StringUtils.getInstance().isEmptyValue(userInfo.getUser().getLevel_name()));

                    // Sex 0 hides the icon, 1 selects icon_nan, and any other value selects
                    // icon_nv.
                    if(userInfo.getUser().getSex()==0){
                        ivSex.setVisibility(View.GONE);
                    }else if(userInfo.getUser().getSex()==1) {
                        ivSex.setImageDrawable(ContextCompat.getDrawable(PersonalPageActivity.this,R.drawable.icon_nan));
                    }else{
                        ivSex.setImageDrawable(ContextCompat.getDrawable(PersonalPageActivity.this,R.drawable.icon_nv));
                    }

                    tvBiJi.setText(String.format("笔记 (%s)",userInfo.getFindsTotal()));
                    tvFollownumber.setText(String.valueOf(userInfo.getFollowNum()));
                    tvFensinumber.setText(String.valueOf(userInfo.getFansNum()));
                    // An empty likes-and-favourites string is shown as "0".
                    tvZanyushoucang.setText(StringUtils.getInstance().isEmpty(userInfo.getLikesAndStore())?"0":userInfo.getLikesAndStore());



                    setTitle(userInfo.getUser().getNickname());

                }

            }
        }, new SPFailuredListener() {

            @Override
            public void onRespone(String msg, int errorcode) {
                hideLoadingSmallToast();
                if (msg != null) {
                    showFailedToast(msg);
                }
            }
        });
    }


    /**
     * Returns a value in [0, maxNum) from a fresh Random, or 0 when maxNum is zero or negative;
     * for example getNum(3) yields 0, 1 or 2.
     */
    public int getNum(int maxNum) {

        if (maxNum > 0) {
            Random random = new Random();

            return random.nextInt(maxNum);
        }

        return 0;
    }

    /**
     * Fetches page pageNum of the user's posts, computes a display height for each banner and
     * merges the page into findsModeList; both the refresh and load-more indicators are cleared
     * whether the page is empty or not.
     */
    private void readGetUserFinds() {
        String mUrl = SPMobileHttptRequest.getRequestUrl("api", "Finds", "getUserFinds");
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(userId));
        params.put("p", pageNum);
        SPBaseRequest.postRequest(mUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {

                hideLoadingSmallToast();
                // The success payload is expected to be a JSON array; it is turned back into text
                // so Gson can map it to a list of FindsMode.
                JSONArray findAll = (JSONArray) response;
                List<FindsMode> pageFinds = new Gson().fromJson(findAll.toString(), new TypeToken<List<FindsMode>>() {
                }.getType());

                refreshRecyclerView.setRefreshing(false);
                refreshRecyclerView.setLoadingMore(false);

                // Page 1 replaces the list rather than appending to it. Clearing happens before
                // the size check, so the old items are dropped (and the adapter told) even when
                // the new page is empty.
                if (pageNum == 1) {
                    findsModeList.clear();
                    adapter.notifyDataSetChanged();
                }
                if (pageFinds.size() > 0) {

                    // index counts items within this page only, so the even/odd alternation
                    // restarts with every page.
                    int index = 0;
                    for (FindsMode finds : pageFinds) {
                        finds.setBanner(SPUtils.returnHaveHttpoHttps(finds.getBanner()));
                        finds.setHead_pic(SPUtils.returnHaveHttpoHttps(finds.getHead_pic()));

                        // Banner height scales the banner to the column width, then clamps it. For
                        // example, with IMAGEDEFAULT 495 and a 400x1000 banner, ratio is 1.2375
                        // and imageH is 1237. A height at or above IMAGE_MAXH becomes IMAGE_MAXH
                        // minus IMAGE_ZHENGFU on even index and IMAGE_MAXH on odd index, so tall
                        // cards differ slightly. A height at or below IMAGE_MINH is raised to
                        // IMAGE_MINH.
                        float ratio = (float) IMAGEDEFAULT / (float) finds.getBanner_w();
                        // With a banner width of 0 the float ratio is Infinity, so a positive
                        // height casts to Integer.MAX_VALUE and is clamped to the maximum, while a
                        // zero height gives NaN, casts to 0 and is raised to IMAGE_MINH.
                        int imageH = (int) (ratio * finds.getBanner_h());
                        if (imageH >= IMAGE_MAXH) {
                            if (index % 2 == 0) {
                                imageH = IMAGE_MAXH - IMAGE_ZHENGFU;

                            } else {
                                imageH = IMAGE_MAXH;
                            }


                        } else if (imageH <= IMAGE_MINH) {
                            imageH = IMAGE_MINH;
                        }

                        finds.setShowBannerH(imageH);
                        index++;

                    }

                    // count is taken before addAll so it marks where the new items start; with 20
                    // items already shown and a page of 10, positions 20 to 29 are reported as
                    // inserted. Page 1 was already cleared and notified above, so the whole list
                    // is reported as changed instead.
                    int count = findsModeList.size();
                    findsModeList.addAll(pageFinds);
                    if (pageNum != 1) {
                        adapter.notifyItemRangeInserted(count, pageFinds.size());
                    } else {
                        adapter.notifyItemRangeChanged(0, findsModeList.size());
                    }

                }

            }
        }, new SPFailuredListener() {

            @Override
            public void onRespone(String msg, int errorcode) {
                hideLoadingSmallToast();
                refreshRecyclerView.setRefreshing(false);
                refreshRecyclerView.setLoadingMore(false);
                // Undoes the increment made by onLoadMore so the next load-more asks for the same
                // page again; a failed page 1 leaves pageNum at 1.
                if (pageNum > 1) {
                    pageNum--;
                }

            }
        });
    }



    /**
     * Sends the follow request for the given id; the button text depends on the success message,
     * showing "已关注" only when it equals "关注成功" and "关注" for any other message, so the same
     * endpoint acts as a follow/unfollow toggle.
     */
    private void readFollow(int id) {
        String mUrl = SPMobileHttptRequest.getRequestUrl("api", "Finds", "follow");
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(id));

        SPBaseRequest.postRequest(mUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                hideLoadingSmallToast();
                if(msg.equals("关注成功")){
                    btFocus.setText("已关注");
                }else{
                    btFocus.setText("关注");
                }
            }
        }, new SPFailuredListener() {

            @Override
            public void onRespone(String msg, int errorcode) {
                hideLoadingSmallToast();
                if (msg != null) {
                    showFailedToast(msg);
                }
            }
        });
    }





    @Override
    public void initEvent() {

    }

    @Override
    public void OnItemChildFind(FindsMode finds) {
        // Opens the post detail, passing the post id under the "id" extra.
        Intent intent = new Intent(this, FindFlowDetailActivityV2.class);
        intent.putExtra("id", finds.getId());
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; the failure handler decrements it again so a failed load
        // does not skip a page.
        ++pageNum;
        readGetUserFinds();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success handler clear and replace the list instead of
        // appending.
        pageNum = 1;
        readGetUserFinds();
    }

    @Override
    public void OnItemChildLike(FindsMode finds) {
        adapter.like(finds);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.bt_personal_page:

                // The loading toast shown here is hidden by both the success and the failure
                // callbacks of readFollow.
                showLoadingSmallToast();
                readFollow(userId);

                break;

            case R.id.iv_header_personal_page_share:

                showPopuWindowAll();

                break;

            case R.id.fl_personal_page_follow:
                // Viewing the follow or fans list requires login; otherwise the login screen opens
                // with CLEAR_TOP and SINGLE_TOP, so an existing login activity in the task is
                // reused and anything above it is finished, and the method returns before opening
                // the list.
                if (!SPMobileApplication.getInstance().isLogined()) {
                    Intent intent = new Intent(this, SPLoginActivityV2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    return;
                }
                Intent getFollowIntent = new Intent(this, FocusonFansActivity.class);
                // The follow entry passes type "0" and the fans entry below passes "1", each with
                // this profile's user id.
                getFollowIntent.putExtra(FocusonFansActivity.FOCUSONTYPE,"0");
                getFollowIntent.putExtra(FocusonFansActivity.FOCUSONFANSID,userId);
                startActivity(getFollowIntent);

                break;

            case R.id.fl_personal_page_fensi:

                if (!SPMobileApplication.getInstance().isLogined()) {
                    Intent intent = new Intent(this, SPLoginActivityV2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    return;
                }
                Intent getFansIntent = new Intent(this, FocusonFansActivity.class);
                getFansIntent.putExtra(FocusonFansActivity.FOCUSONTYPE,"1");
                getFansIntent.putExtra(FocusonFansActivity.FOCUSONFANSID,userId);
                startActivity(getFansIntent);
                break;

        }

    }


    /**
     * The popup is built on first use and then reused, so its item listener is registered only
     * once.
     */
    public void showPopuWindowAll() {

        if (shareBottomPowuWindow == null) {
            shareBottomPowuWindow = new ShareBottomPowuWindow(this, getWindow().getDecorView());
            shareBottomPowuWindow.setOnShareBottomItemClickListener(this);

        }

        shareBottomPowuWindow.showPowuWindow();
    }

    @Override
    public void OnShareBottomItemClick(int id) {

    }
}
