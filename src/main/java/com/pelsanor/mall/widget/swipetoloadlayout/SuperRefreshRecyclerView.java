package com.pelsanor.mall.widget.swipetoloadlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pelsanor.mall.R;

import java.util.List;

/**
 * A RecyclerView that refreshes when pulled down and loads more at its end. init() loads more as
 * soon as the list is scrolled to its end; initNoScrollListener() only when the user keeps pulling
 * up at the end. The empty view is the screen's own, shown and hidden through showEmpty/hideEmpty.
 */
public class SuperRefreshRecyclerView extends FrameLayout {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View loadingMoreView;
    private View emptyView;

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadingMoreEnable = true;
    private boolean loadingMore;
    private float downY;
    private boolean pulledUp;

    public SuperRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_super_refresh_recyclerview, this, true);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.super_refresh_swipe);
        recyclerView = (RecyclerView) findViewById(R.id.super_refresh_recycler);
        loadingMoreView = findViewById(R.id.super_refresh_loading_more);
    }

    /** Pull-to-refresh, and load-more once the list is scrolled to its end. */
    public void init(RecyclerView.LayoutManager layoutManager, OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        initNoScrollListener(layoutManager, refreshListener, loadMoreListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    /** Pull-to-refresh, and load-more only when pulled up at the end. */
    public void initNoScrollListener(RecyclerView.LayoutManager layoutManager, final OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        recyclerView.setLayoutManager(layoutManager);
        onLoadMoreListener = loadMoreListener;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulledUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // a pull up of a fifth of the view's height at the end asks for the next page
                if (!pulledUp && downY - ev.getY() > getHeight() / 5f && !recyclerView.canScrollVertically(1)) {
                    pulledUp = true;
                    loadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadMore() {
        if (loadingMoreEnable && !loadingMore && !swipeRefreshLayout.isRefreshing() && onLoadMoreListener != null) {
            setLoadingMore(true);
            onLoadMoreListener.onLoadMore();
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void showEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /** Shows or ends the refresh spinner; does not call onRefresh. */
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /** Shows or ends the loading-more footer; does not call onLoadMore. */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        loadingMoreView.setVisibility(loadingMore ? View.VISIBLE : View.GONE);
    }

    public void setRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setLoadingMoreEnable(boolean enable) {
        loadingMoreEnable = enable;
    }

    /**
     * Shows page pageNo of a paged list: page 1 replaces items, a later page is appended; refresh and
     * load-more end, load-more stays on while pages come full, and the empty view shows for no items.
     */
    public <T> void showPage(List<T> items, List<T> page, int pageNo, int pageSize) {
        setRefreshing(false);
        setLoadingMore(false);
        if (pageNo == 1) {
            items.clear();
        }
        items.addAll(page);
        setLoadingMoreEnable(page.size() >= pageSize);
        getRecyclerView().getAdapter().notifyDataSetChanged();
        if (items.isEmpty()) {
            showEmpty();
        } else {
            hideEmpty();
        }
    }
}
