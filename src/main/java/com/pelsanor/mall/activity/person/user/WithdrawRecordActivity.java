/*
 * Shows a paged list of withdrawal records fetched from the api/user/withdrawals_list endpoint,
 * with pull-to-refresh and load-more on a SuperRefreshRecyclerView. initData, onRefresh and
 * onLoadMore each pick a page and call readWithdrawalsList, which posts the request and handles
 * the reply. On success, page 1 replaces the list and later pages append to it, and a reply of
 * fewer than 10 records turns load-more off. On failure, a load-more page is rolled back so it is
 * asked for again. currentPage is shared between the triggers and the handlers, and each handler
 * compares it with the page its own request captured.
 */
package com.pelsanor.mall.activity.person.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.adapter.WithdrawAdapter;
import com.pelsanor.mall.entity.DiscountRecord;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.pelsanor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WithdrawRecordActivity extends SPBaseActivity implements OnRefreshListener, OnLoadMoreListener {


    /**
     * The list handed to the adapter; the handlers clear and append to this same instance and then
     * notify the adapter, so it is never reassigned after initSubViews.
     */
    private List<DiscountRecord> discountRecordList;
    private SuperRefreshRecyclerView refreshRecyclerView;
    private WithdrawAdapter adapter;
    /**
     * Current 1-based page. The response handler reads the page it requested, not this field, to
     * decide whether to clear the list.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setCustomerTitle(true, true, "提现记录");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        super.init();
    }

    @Override
    public void initSubViews() {
        discountRecordList = new ArrayList<DiscountRecord>();
        refreshRecyclerView = findViewById(R.id.withdrawv2_recyclerview);
        View emptyView = findViewById(R.id.empty_lstv);
        refreshRecyclerView.setEmptyView(emptyView);
        adapter = new WithdrawAdapter(this, discountRecordList);
        refreshRecyclerView.init(new LinearLayoutManager(this), this, this);
        refreshRecyclerView.setRefreshEnabled(true);
        refreshRecyclerView.setLoadingMoreEnable(true);
        refreshRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        showLoadingSmallToast();
        readWithdrawalsList(currentPage);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; the failure handler moves it back if this page
        // fails.
        currentPage++;
        readWithdrawalsList(currentPage);
    }

    @Override
    public void onRefresh() {
        refreshRecyclerView.setRefreshing(true);
        // A short page turns load-more off, so a refresh turns it on again before starting over
        // from page 1.
        refreshRecyclerView.setLoadingMoreEnable(true);
        currentPage = 1;
        readWithdrawalsList(currentPage);
    }

    /**
     * page is final so both callbacks can compare the page they asked for with currentPage when
     * the reply arrives.
     */
    private void readWithdrawalsList(final int page) {
        String url = SPMobileHttptRequest.getRequestUrl("api", "user", "withdrawals_list");
        RequestParams params = new RequestParams();
        params.put("is_json", "1");
        params.put("p", page);
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object obj) {
                // A later page asked for before a refresh reset the page to 1 is dropped, so it does not
                // mix into the refreshed list.
                if (page > currentPage) {
                    return;
                }
                refreshRecyclerView.setRefreshing(false);
                refreshRecyclerView.setLoadingMore(false);
                // Page 1 replaces the whole list, both on first load and on refresh.
                if (page == 1) {
                    discountRecordList.clear();
                }
                hideLoadingSmallToast();
                JSONArray jsonArray = (JSONArray) obj;
                Gson gson = new Gson();
                // The success object is cast to a JSONArray and turned into DiscountRecord objects
                // through its JSON text.
                List<DiscountRecord> tempList = gson.fromJson(jsonArray.toString(), new TypeToken<List<DiscountRecord>>() {
                }.getType());

                // fewer than a full page: no more data to load
                if (tempList.size() < 10) {
                    refreshRecyclerView.setLoadingMoreEnable(false);
                    // The empty view is shown here only for an empty first page; for example, page
                    // 3 returning 4 records turns load-more off and hides the empty view.
                    if (tempList.size() <= 0 && page == 1) {
                        refreshRecyclerView.showEmpty();
                    } else {
                        refreshRecyclerView.hideEmpty();
                    }
                }
                if (tempList != null && tempList.size() > 0) {
                    discountRecordList.addAll(tempList);
                    adapter.notifyDataSetChanged();
                }

                // This check on the whole list also covers full pages, which skip the block above;
                // for example, page 1 with 10 records hides the empty view here.
                if (discountRecordList.size() <= 0) {
                    refreshRecyclerView.showEmpty();
                } else {
                    refreshRecyclerView.hideEmpty();
                }

            }

        }, new SPFailuredListener() {
            @Override
            public void onRespone(String strMsg, int errorNo) {
                // The refresh and load-more indicators end, and a failed page is asked for again
                // at the next load-more.
                refreshRecyclerView.setRefreshing(false);
                refreshRecyclerView.setLoadingMore(false);
                // For example, a load-more moves currentPage from 2 to 3 and page 3 fails:
                // currentPage goes back to 2, so the next load-more asks for 3 again. A failed
                // page 1 is never lowered to 0.
                if (currentPage == page && page > 1) {
                    currentPage--;
                }
                hideLoadingSmallToast();
                if (strMsg != null) {
                    showFailedToast(strMsg);
                }

            }
        });
    }

}
