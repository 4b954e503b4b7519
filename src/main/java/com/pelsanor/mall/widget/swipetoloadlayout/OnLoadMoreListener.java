package com.pelsanor.mall.widget.swipetoloadlayout;

/**
 * Called when a {@link SuperRefreshRecyclerView} reaches its end and wants the next page.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
