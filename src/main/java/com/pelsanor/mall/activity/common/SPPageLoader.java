package com.pelsanor.mall.activity.common;

import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.pelsanor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.List;

/**
 * The paging of a list screen: page 1 at the start and on a pull to refresh, the next page on a
 * load more. Each answer is shown in the list (SuperRefreshRecyclerView.showPage); a failure ends
 * the loading and shows the server's message.
 */
public abstract class SPPageLoader<T> implements OnRefreshListener, OnLoadMoreListener {
    private final SPBaseActivity activity;
    private final SuperRefreshRecyclerView list;
    private final List<T> items;
    private final int pageSize;
    private int pageIndex = 1;

    public SPPageLoader(SPBaseActivity activity, SuperRefreshRecyclerView list, List<T> items, int pageSize) {
        this.activity = activity;
        this.list = list;
        this.items = items;
        this.pageSize = pageSize;
    }

    /** Asks the server for page (from 1). */
    protected abstract void requestPage(int page, SPSuccessListener successListener, SPFailuredListener failuredListener);

    /** The rows of an answer: the answer itself, unless a screen reads them out of it. */
    protected List<T> rowsOf(Object response) {
        return (List<T>) response;
    }

    /** Loads page 1 under the loading toast. */
    public void start() {
        activity.showLoadingSmallToast();
        load(1);
    }

    @Override
    public void onRefresh() {
        load(1);
    }

    @Override
    public void onLoadMore() {
        load(pageIndex + 1);
    }

    private void load(final int page) {
        requestPage(page, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                activity.hideLoadingSmallToast();
                pageIndex = page;
                list.showPage(items, rowsOf(response), page, pageSize);
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                activity.hideLoadingSmallToast();
                list.setRefreshing(false);
                list.setLoadingMore(false);
                activity.showFailedToast(msg);
            }
        });
    }
}
