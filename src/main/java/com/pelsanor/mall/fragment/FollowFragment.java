/*
 * Shows the signed-in user's followed "finds" as a paginated two-column staggered grid with
 * pull-to-refresh and load-more. The page counter p drives everything: refresh, search and a login
 * broadcast reset it to 1, and load-more increments it. Each then calls readFindsList, which posts
 * the page number and search keyword. On success a page of 1 replaces the list and later pages are
 * appended. Before an item is shown, its image height is computed from the banner's aspect ratio
 * and clamped to fixed pixel bounds.
 */
package com.pelsanor.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.person.user.FindFlowDetailActivityV2;
import com.pelsanor.mall.adapter.ChildFindAdapter;
import com.pelsanor.mall.adapter.StaggeredGridLayoutSpaceItemDecoration;
import com.pelsanor.mall.broadcaster.LoginBroadcastReceiver;
import com.pelsanor.mall.entity.FindsMode;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.ScreentUtil;
import com.pelsanor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.pelsanor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

/**
 * Acts as its own refresh, load-more, item-click and search listener, so every entry point ends in
 * readFindsList with the shared fields p and searchKey.
 */
public class FollowFragment extends SPBaseFragment implements OnRefreshListener, OnLoadMoreListener, ChildFindAdapter.OnChildFindItemClickListener, SPFindFragment.OnTwoSearchSPFindListener {

    private SuperRefreshRecyclerView refreshRecyclerView;
    private List<FindsMode> findsModeList;
    private ChildFindAdapter adapter;
    /**
     * 1-based page number sent to the server; readFindsList reads it again in the success callback
     * to decide whether to replace or append.
     */
    private int p = 1;
    private Context mContext;
    /**
     * Pixel sizes filled in initSubView: the max and min shown image heights, the computed column
     * width, and an offset taken off some clamped heights.
     */
    private int IMAGE_MAXH = 0, IMAGE_MINH = 0, IMAGEDEFAULT = 0, IMAGE_ZHENGFU = 0;
    private String searchKey;
    private LoginBroadcastReceiver loginBroadcastReceiver;

    @Override
    public void cleanSearkey() {
        // Later requests then send an empty keyword, which drops the search filter.
        searchKey = "";
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public SuperRefreshRecyclerView getRefreshRecyclerView() {
        return refreshRecyclerView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_followfragment, container, false);
        init(view);
        return view;
    }

    public int getNum(int m) {
        if (m > 0) {
            // Returns 0 to m-1, so m = 5 gives one of 0..4; a non-positive m returns 0 rather than
            // letting nextInt throw.
            return new Random().nextInt(m);
        }
        return 0;
    }

    @Override
    public void initSubView(View mainView) {
        refreshRecyclerView = mainView.findViewById(R.id.fragment_follow_superrecyclerview);
        View emptyView = mainView.findViewById(R.id.empty_lstv);
        refreshRecyclerView.setEmptyView(emptyView);
        IMAGE_MAXH = getResources().getDimensionPixelOffset(R.dimen.dp_300);
        IMAGE_MINH = getResources().getDimensionPixelOffset(R.dimen.dp_172);
        IMAGE_ZHENGFU = getResources().getDimensionPixelOffset(R.dimen.dp_20);

        findsModeList = new ArrayList<>();
        adapter = new ChildFindAdapter(this, findsModeList);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        StaggeredGridLayoutSpaceItemDecoration staggeredGridLayoutSpaceItemDecoration = new StaggeredGridLayoutSpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_10), 2);
        // Column width is the screen width minus three 10dp gaps (left, middle, right), halved;
        // for example (1080 - 3*30) / 2 = 495 px when 10dp is 30 px.
        IMAGEDEFAULT = (ScreentUtil.getInstance().getScreenWidth(mContext) - getResources().getDimensionPixelOffset(R.dimen.dp_10) * 3) / 2;
        adapter.setOnChildFindItemClickListener(this);
        refreshRecyclerView.addItemDecoration(staggeredGridLayoutSpaceItemDecoration);
        // Passes this fragment as both the refresh and the load-more listener, so onRefresh and
        // onLoadMore are called by the view.
        refreshRecyclerView.init(staggeredGridLayoutManager, this, this);
        refreshRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Registers the login receiver once; onDestroyView unregisters it and nulls the field, so
        // the next initData registers it again.
        if (loginBroadcastReceiver == null) {
            loginBroadcastReceiver = new LoginBroadcastReceiver();
            loginBroadcastReceiver.setOnLoginChangeListener(new LoginBroadcastReceiver.OnLoginChangeListener() {
                @Override
                public void OnLoginChange() {
                    // A login change reloads from page 1 only when the user is now logged in; a
                    // logout leaves the current list as it is.
                    if (SPMobileApplication.getInstance().isLogined()) {
                        p = 1;
                        readFindsList();
                    }

                }
            });
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.pelsanor.mall.login_change");
            mContext.registerReceiver(loginBroadcastReceiver, intentFilter);
        }

        // The first load happens only for a logged-in user; otherwise the grid stays empty until
        // the login broadcast arrives.
        if (SPMobileApplication.getInstance().isLogined()) {
            showLoadingSmallToast();
            readFindsList();
        }
    }

    @Override
    public void initEvent() {

    }


    private void readFindsList() {
        final String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "Finds", "followFindsList");
        RequestParams requestParams = new RequestParams();
        // Requests ten items per page.
        requestParams.put("pageNum", "10");
        requestParams.put("p", p);
        requestParams.put("keyword", searchKey);
        SPBaseRequest.postRequest(requestUrl, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String str, Object o) {
                hideLoadingSmallToast();
                // The success payload is expected to be a JSONArray; Gson turns it into FindsMode
                // objects.
                JSONArray data = (JSONArray) o;
                List<FindsMode> findsModeLists = new Gson().fromJson(data.toString(), new TypeToken<List<FindsMode>>() {
                }.getType());
                refreshRecyclerView.setRefreshing(false);
                refreshRecyclerView.setLoadingMore(false);
                // Clearing on page 1 makes refresh, search and login reloads replace the list
                // instead of adding to it.
                if (p == 1) {
                    findsModeList.clear();
                }
                int height;
                int k = 0;
                for (FindsMode finds : findsModeLists) {
                    finds.setBanner(SPUtils.returnHaveHttpoHttps(finds.getBanner()));
                    finds.setHead_pic(SPUtils.returnHaveHttpoHttps(finds.getHead_pic()));
                    // Height scales the banner to column width: 500x1000 at width 495 gives 990.
                    // If the max height is 900 px with a 60 px offset, even k gives 840 and odd k
                    // gives 900. A zero banner_w makes scale infinite, and the int cast then
                    // yields an extreme value that one of the clamps catches.
                    float scale = IMAGEDEFAULT / (float) finds.getBanner_w();
                    height = (int) (finds.getBanner_h() * scale);
                    if (height >= IMAGE_MAXH) {
                        if (k % 2 == 0) {
                            height = IMAGE_MAXH - IMAGE_ZHENGFU;
                        } else {
                            height = IMAGE_MAXH;
                        }
                    } else if (height <= IMAGE_MINH) {
                        height = IMAGE_MINH;
                    }
                    finds.setShowBannerH(height);
                    k++;
                }
                // The old size is recorded before addAll so the inserted range starts right after
                // the existing items.
                int positionStart = findsModeList.size();
                findsModeList.addAll(findsModeLists);
                if (p != 1) {
                    adapter.notifyItemRangeInserted(positionStart, findsModeLists.size());
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The empty view depends on the whole list, not on this page, so an empty later
                // page keeps earlier items visible.
                if (findsModeList.size() <= 0) {
                    refreshRecyclerView.showEmpty();
                } else {
                    refreshRecyclerView.hideEmpty();
                }

            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String str, int errorNo) {
                hideLoadingSmallToast();
                refreshRecyclerView.setRefreshing(false);
                refreshRecyclerView.setLoadingMore(false);
                // Rolls back the increment made by onLoadMore, so the next load-more asks for the
                // failed page again; page 1 stays at 1.
                if (p > 1) {
                    p--;
                }
            }
        });
    }


    @Override
    public void OnItemChildFind(FindsMode findsMode) {
        Intent intent = new Intent(mContext, FindFlowDetailActivityV2.class);
        // The detail screen receives only the item id under the key "id".
        intent.putExtra("id", findsMode.getId());
        startActivity(intent);
    }

    @Override
    public void OnItemChildLike(FindsMode findsMode) {
        // The adapter updates the like state itself.
        adapter.like(findsMode);
    }

    @Override
    public void onLoadMore() {
        // p is incremented before the request, and the failure callback undoes this if the request
        // fails.
        p++;
        readFindsList();
    }

    @Override
    public void onRefresh() {
        p = 1;
        readFindsList();
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loginBroadcastReceiver != null) {
            // Uses the same context that registered the receiver in initData.
            mContext.unregisterReceiver(loginBroadcastReceiver);
            loginBroadcastReceiver = null;
        }
    }

    @Override
    public void OnSearchVal(String val) {
        // A new search resets to page 1, so results replace the current list.
        searchKey = val;
        showLoadingSmallToast();
        p = 1;
        readFindsList();
    }
}
