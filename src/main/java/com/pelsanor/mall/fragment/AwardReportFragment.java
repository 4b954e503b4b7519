/*
 * Fragment showing a list with pull-to-refresh and load-more enabled, hosted only by
 * AwardReportActivity. onAttach keeps the host. onCreateView inflates the layout and passes it to
 * the base class's init. initSubView fills the list with ten strings and binds it through
 * AwardReportAdapter to the refresh view.
 */
package com.pelsanor.mall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.person.user.AwardReportActivity;
import com.pelsanor.mall.adapter.AwardReportAdapter;
import com.pelsanor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.pelsanor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AwardReportFragment extends SPBaseFragment implements OnRefreshListener, OnLoadMoreListener {
    SuperRefreshRecyclerView refreshRecyclerView;
    private List<String> list;
    private AwardReportAdapter reportAdapter;
    AwardReportActivity mActivity;
    /**
     * Starts at 0 and is changed only through setAwarReportIndex.
     */
    private int awarReportIndex=0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity; mActivity then
        // serves as context for the adapter and the layout manager.
        this.mActivity= (AwardReportActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_award_report, container, false);
        init(view);
        return view;
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initSubView(View mainView) {
        refreshRecyclerView = mainView.findViewById(R.id.fragment_award_report_recyclerview);
        list = new ArrayList<>();
        // Builds "i0" through "i9", ten entries.
        for (int i = 0; i < 10; i++) {
            this.list.add("i" + i);
        }
        reportAdapter = new AwardReportAdapter(mActivity, this.list);
        // This fragment is passed as both the refresh and the load-more listener, so swipes come
        // back to onRefresh and onLoadMore below.
        refreshRecyclerView.init(new LinearLayoutManager(mActivity), this, this);
        refreshRecyclerView.setRefreshEnabled(true);
        refreshRecyclerView.setLoadingMoreEnable(true);
        refreshRecyclerView.setAdapter(reportAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    public void setAwarReportIndex(int awarReportIndex) {
        this.awarReportIndex = awarReportIndex;
    }
}
