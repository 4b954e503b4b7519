/*
 * Shows the user's paged getIntegralLog records for one category in a refreshable list. findIndex,
 * set through setFindIndex, picks the category, and initData, onRefresh and onLoadMore map it to
 * the server's type code. Each of them then calls readGetIntegralLog with the page counter p. The
 * success callback clears the list on page 1, appends rows and turns off load-more once a short
 * page arrives, while the failure callback steps p back.
 */
package com.pelsanor.mall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.person.user.FinancingActivity;
import com.pelsanor.mall.adapter.FinancingFragmentAdapter;
import com.pelsanor.mall.entity.FinancialDetails;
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

public class FinancingFragment extends SPBaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private FinancingActivity mActivity;
    private int findIndex = 0, p = 1;
    private List<FinancialDetails> financialDetailsList;
    private FinancingFragmentAdapter adapter;
    private SuperRefreshRecyclerView refreshRecyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the context, so only a FinancingActivity host works here.
        mActivity = (FinancingActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.financing_fragment, container, false);
        init(view);
        return view;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initSubView(View v) {
        financialDetailsList = new ArrayList<>();
        adapter = new FinancingFragmentAdapter(financialDetailsList, mActivity);

        refreshRecyclerView = v.findViewById(R.id.financing_fragment_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        refreshRecyclerView.init(manager, this, this);
        // Refresh and load-more start enabled. A short page later disables load-more, and
        // onRefresh turns it back on.
        refreshRecyclerView.setRefreshEnabled(true);
        refreshRecyclerView.setLoadingMoreEnable(true);
        refreshRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Maps the tab index to the server type: 0→-1, 1→2, 2→0, 3→1. Any other findIndex sends no
        // request.
        if (findIndex == 0) {                 // 全部
            readGetIntegralLog(-1, p);
        } else if (findIndex == 1) {         // 充值
            readGetIntegralLog(2, p);
        } else if (findIndex == 2) {          // 消费
            readGetIntegralLog(0, p);
        } else if (findIndex == 3) {          // 转账
            readGetIntegralLog(1, p);
        }
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onLoadMore() {
        // The page increments before the call, and the failure callback steps it back.
        p += 1;
        if (findIndex == 0) {                 // 全部
            readGetIntegralLog(-1, p);
        } else if (findIndex == 1) {         // 充值
            readGetIntegralLog(2, p);
        } else if (findIndex == 2) {          // 消费
            readGetIntegralLog(0, p);
        } else if (findIndex == 3) {          // 转账
            readGetIntegralLog(1, p);
        }
    }

    @Override
    public void onRefresh() {
        // Re-enables load-more, since the previous list may have reached its last page.
        refreshRecyclerView.setRefreshing(true);
        refreshRecyclerView.setLoadingMoreEnable(true);
        p = 1;
        if (findIndex == 0) {                 // 全部
            readGetIntegralLog(-1, p);
        } else if (findIndex == 1) {         // 充值
            readGetIntegralLog(2, p);
        } else if (findIndex == 2) {          // 消费
            readGetIntegralLog(0, p);
        } else if (findIndex == 3) {          // 转账
            readGetIntegralLog(1, p);
        }
    }

    /**
     * 获取积分记录
     *
     * @param type 0消费 -1全部 1转出/转让2充值 3提现
     */
    private void readGetIntegralLog(int type, int p) {
        // The p parameter is the page sent in this request; the callbacks below read and write the
        // field through FinancingFragment.this.p.
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "user", "getIntegralLog");
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("p", p);
        SPBaseRequest.postRequest(requestUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String success, Object response) {
                refreshRecyclerView.setRefreshing(false);
                refreshRecyclerView.setLoadingMore(false);
                // Page 1 replaces the list, and later pages append to it.
                if (FinancingFragment.this.p == 1) {
                    financialDetailsList.clear();
                }
                hideLoadingSmallToast();
                JSONArray jsonArray = (JSONArray) response;
                List<FinancialDetails> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<FinancialDetails>>() {
                }.getType());
                // Fewer than 10 rows marks the last page and disables load-more. An empty page 1
                // shows the empty view; page 3 with 4 rows instead appends them and hides it.
                if (list.size() < 10) {
                    refreshRecyclerView.setLoadingMoreEnable(false);
                    if (list.size() <= 0 && FinancingFragment.this.p == 1) {
                        refreshRecyclerView.showEmpty();
                    } else {
                        refreshRecyclerView.hideEmpty();
                    }
                } else {
                    refreshRecyclerView.hideEmpty();
                }
                // Rows are appended and the adapter is notified only when the page has data.
                if (list != null && list.size() > 0) {
                    financialDetailsList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String error, int statusCode) {
                refreshRecyclerView.setRefreshing(false);
                refreshRecyclerView.setLoadingMore(false);
                // A failed later page is asked for again by the next load-more.
                if (p > 1) {
                    FinancingFragment.this.p = p - 1;
                }
                hideLoadingSmallToast();
                if (error != null) {
                    showFailedToast(error);
                }
            }
        });
    }

    /**
     * initData, onRefresh and onLoadMore read this each time they run, so a change applies from
     * the next request on.
     */
    public void setFindIndex(int findIndex) {
        this.findIndex = findIndex;
    }
}
