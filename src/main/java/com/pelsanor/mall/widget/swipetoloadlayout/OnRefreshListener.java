package com.pelsanor.mall.widget.swipetoloadlayout;

/**
 * Called when the user pulls a {@link SuperRefreshRecyclerView} down to refresh it.
 */
public interface OnRefreshListener {
    void onRefresh();
}
