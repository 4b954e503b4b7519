/*
 * Shows a paged, searchable two-column staggered grid of entries fetched from the server's
 * findsList endpoint. initSubView wires the list view, adapter, spacing and image height bounds,
 * and initData then asks for the first page. Refresh and search set p back to 1, while load-more
 * raises it; every request sends p and searchKey. Each response fixes image URLs, gives every item
 * a clamped display height, then replaces or extends findsModeList, which the adapter reads
 * directly. Item taps open a detail screen, and like taps are passed to the adapter.
 */
package com.pelsanor.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.person.user.FindFlowDetailActivityV2;
import com.pelsanor.mall.adapter.ChildFindAdapter;
import com.pelsanor.mall.adapter.StaggeredGridLayoutSpaceItemDecoration;
import com.pelsanor.mall.entity.FindsMode;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.ScreentUtil;
import com.pelsanor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.pelsanor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;

/**
 * 子发现
 */
public class ChildFindFragment extends SPBaseFragment implements OnRefreshListener, OnLoadMoreListener, ChildFindAdapter.OnChildFindItemClickListener, SPFindFragment.OnOneSearchSPFindListener {
    private String TAG = ChildFindFragment.class.getSimpleName();
    private SPMainActivity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than SPMainActivity.
        mContext = (SPMainActivity) context;
    }

    private SuperRefreshRecyclerView refreshRecyclerView;
    private ChildFindAdapter adapter;
    private List<FindsMode> findsModeList;
    /**
     * Page number sent as p. It starts at 1, onLoadMore raises it and refresh or search resets it,
     * so the response code compares against it to decide between replacing and appending.
     */
    private int p = 1;
    /**
     * Null until the first search and sent as keyword on every request.
     */
    private String searchKey;
    public SuperRefreshRecyclerView getRefreshRecyclerView() {
        return refreshRecyclerView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_childfind, container, false);
        init(view);
        return view;
    }

    public int getNum(int range) {
        // Random.nextInt throws for a bound of zero or less, so such ranges return 0 instead.
        if (range > 0) {
            return new Random().nextInt(range);
        }
        return 0;
    }

    /**
     * Pixel sizes filled in initSubView; all stay 0 until then.
     */
    private int IMAGE_MAXH = 0;
    private int IMAGE_MINH = 0;
    private int IMAGEDEFAULT = 0;
    private int IMAGE_ZHENGFU = 0;

    @Override
    public void initSubView(View view) {
        IMAGE_MAXH = getResources().getDimensionPixelOffset(R.dimen.dp_215);
        IMAGE_MINH = getResources().getDimensionPixelOffset(R.dimen.dp_172);
        IMAGE_ZHENGFU = getResources().getDimensionPixelOffset(R.dimen.dp_20);
        findsModeList = new ArrayList<>();
        refreshRecyclerView = view.findViewById(R.id.fragment_childfind_superrecyclerview);
        View emptyView = view.findViewById(R.id.empty_lstv);
        refreshRecyclerView.setEmptyView(emptyView);

        adapter = new ChildFindAdapter(this, findsModeList);
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        StaggeredGridLayoutSpaceItemDecoration itemDecoration = new StaggeredGridLayoutSpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.dp_10), 2);
        // Width of one column: screen width minus three dp_10 gaps (left, middle, right), halved.
        // For example, a 1080 px screen with a 30 px gap gives (1080 - 90) / 2 = 495.
        IMAGEDEFAULT = (ScreentUtil.getInstance().getScreenWidth(mContext) - getResources().getDimensionPixelOffset(R.dimen.dp_10) * 3) / 2;
        refreshRecyclerView.addItemDecoration(itemDecoration);
        refreshRecyclerView.initNoScrollListener(staggeredGridLayoutManager, this, this);
        refreshRecyclerView.setAdapter(adapter);
        adapter.setOnChildFindItemClickListener(this);
        refreshRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Two slots because the layout manager has two spans, one first-visible position
                // per column.
                int[] first = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(first);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Re-layout the spans when scrolled back near the top to avoid gaps
                    if (first[0] == 1 || first[1] == 1) {
                        staggeredGridLayoutManager.invalidateSpanAssignments();
                    }
                }

            }
        });
    }

    @Override
    public void initData() {
        showLoadingSmallToast();
        readFindsList();
    }

    private void readFindsList() {
        String url = SPMobileHttptRequest.getRequestUrl("api", "Finds", "findsList");
        RequestParams params = new RequestParams();
        params.put("pageNum", "10");
        params.put("p", p);
        params.put("keyword", searchKey);
        // Snapshot of the page this request asked for, compared with the live p when the response
        // arrives.
        final int page = p;
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object obj) {
                // A later page asked for before a refresh or search reset p to 1 is dropped, so
                // it does not clear the list or mix into the new results.
                if (page > p) {
                    return;
                }
                hideLoadingSmallToast();
                JSONArray jsonArray = (JSONArray) obj;
                Gson gson = new Gson();
                Type type = new TypeToken<List<FindsMode>>() {
                }.getType();
                List<FindsMode> list = gson.fromJson(jsonArray.toString(), type);
                refreshRecyclerView.setRefreshing(false);
                refreshRecyclerView.setLoadingMore(false);
                // Size taken before any clear, so on appended pages it is the first inserted
                // position.
                int lastsize = findsModeList.size();
                if (p == 1) {
                    findsModeList.clear();
                }
                int index = 0;
                for (FindsMode m : list) {
                    m.setBanner(SPUtils.returnHaveHttpoHttps(m.getBanner()));
                    m.setHead_pic(SPUtils.returnHaveHttpoHttps(m.getHead_pic()));
                    // Scale the banner height to the column width, then clamp it
                    float scale = (float) IMAGEDEFAULT / m.getBanner_w();
                    int height = (int) (m.getBanner_h() * scale);
                    // Tall banners are capped at IMAGE_MAXH, with items at even positions made
                    // IMAGE_ZHENGFU shorter so the two columns stay staggered; short ones are
                    // raised to IMAGE_MINH. For example, with a max of 645 and an offset of 60, a
                    // 600x900 banner in a 495 px column scales to 742, so it becomes 585 at an
                    // even index and 645 at an odd one. The index restarts for every page.
                    if (height >= IMAGE_MAXH) {
                        if (index % 2 == 0) {
                            height = IMAGE_MAXH - IMAGE_ZHENGFU;
                        } else {
                            height = IMAGE_MAXH;
                        }

                    } else if (height <= IMAGE_MINH) {
                        height = IMAGE_MINH;
                    }
                    m.setShowBannerH(height);
                    index++;
                }
                findsModeList.addAll(list);
                // Appended pages only notify the inserted range, which keeps existing cells in
                // place; page 1 replaced the whole list, so everything is redrawn.
                if (p != 1) {
                    adapter.notifyItemRangeInserted(lastsize, list.size());
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Shows the empty view when page 1 came back empty and nothing else is held.
                if (findsModeList.size() <= 0) {
                    refreshRecyclerView.showEmpty();
                } else {
                    refreshRecyclerView.hideEmpty();
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int state) {
                hideLoadingSmallToast();
                refreshRecyclerView.setRefreshing(false);
                refreshRecyclerView.setLoadingMore(false);
                // Rolls back the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 is never lowered.
                if (p > 1) {
                    p -= 1;
                }
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onLoadMore() {
        // Raised before the request so the request sends the next page; the failure path undoes
        // it.
        p += 1;
        readFindsList();
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the response clear the list before adding the new items.
        p = 1;
        readFindsList();
    }

    @Override
    public void OnItemChildFind(FindsMode finds) {
        Intent intent = new Intent(mContext, FindFlowDetailActivityV2.class);
        // The detail screen receives the entry only through the "id" extra.
        intent.putExtra("id", finds.getId());
        startActivity(intent);
    }
    @Override
    public void OnItemChildLike(FindsMode finds) {
        adapter.like(finds);
    }

    @Override
    public void OnSearchVal(String searchVal) {
            // A new keyword restarts at page 1, so the old results are cleared when the first
            // matching page arrives.
            searchKey=searchVal;
            showLoadingSmallToast();
            p = 1;
            readFindsList();
    }

    @Override
    public void cleanSearkey() {
        // Only changes the keyword for later requests; the list already shown is not reloaded
        // here.
        searchKey="";
    }
}
