/*
 * Reuses SPProductListActivity's paged goods grid for flash sales, fetching pages through
 * SPGoodsRequest.getFlashSaleList. From onCreate until onDestroy, a Handler runs mTick once a
 * second. Each tick asks the adapter to rebind every loaded row with the TICK payload, and the
 * adapter subclass then redraws only the countdown instead of the whole row.
 */
package com.pelsanor.mall.activity.shop;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelsanor.mall.R;
import com.pelsanor.mall.adapter.SPProductListHomeAdapterV2;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPGoodsRequest;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.widget.CountdownView;

import java.util.List;

/**
 * 秒杀专场 (opened from the home page): the flash sales running now at their sale price, each with
 * its time left, counted down every second.
 */
public class SPFlashSaleActivity extends SPProductListActivity {
    /** The payload of a row's bind that only counts its time down. */
    private static final Object TICK = new Object();

    /**
     * Created during onCreate, so it posts to the main thread's looper, where views may be
     * changed.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Passing TICK makes each row's payload list non-empty, which tells onBindViewHolder
            // to skip the full rebind.
            refreshRecyclerView.getRecyclerView().getAdapter().notifyItemRangeChanged(0, mProducts.size(), TICK);
            // Posting itself again keeps the one-second cycle going until onDestroy removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_flash_sale_title);
        // The first tick comes one second after creation. Rows bound before then already show
        // their time, because a full bind also sets the countdown.
        mHandler.postDelayed(mTick, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable ends the cycle. Otherwise it would keep posting and keep
        // this activity and its views referenced after destruction.
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }

    @Override
    protected SPProductListHomeAdapterV2 newAdapter() {
        return new SPProductListHomeAdapterV2(this, this, mProducts) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
                // An empty payload list means a normal bind. With TICK, only the countdown below
                // is refreshed.
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(holder, position, payloads);
                }
                CountdownView timeLeft = (CountdownView) holder.itemView.findViewById(R.id.product_time_left_cdv);
                timeLeft.setVisibility(View.VISIBLE);
                // The current time is taken in seconds (1500 ms becomes 1). Whatever getTimeCount
                // gives for that and the end time is clamped at 0, so a negative result shows as
                // 0.
                timeLeft.updateShow(Math.max(0, SPUtils.getTimeCount(System.currentTimeMillis() / 1000, mProducts.get(position).getEndTime())));
            }
        };
    }

    @Override
    protected void requestPage(int page, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        SPGoodsRequest.getFlashSaleList(page, successListener, failuredListener);
    }
}
