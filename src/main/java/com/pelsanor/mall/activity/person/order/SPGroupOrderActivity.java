/*
 * Reuses the paged order list of SPOrderListActivity and changes only the server call that fills
 * each page and the title, so loading, refreshing and row layout all come from the parent.
 */
package com.pelsanor.mall.activity.person.order;

import android.os.Bundle;

import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPShopRequest;
import com.pelsanor.mall.utils.SPOrderUtils;

/**
 * The user's group-buy orders, the newest first: the order list over another server call.
 */
public class SPGroupOrderActivity extends SPOrderListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("拼团订单");
    }

    @Override
    protected void requestPage(int p, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        // The status is fixed at all instead of coming from the "orderStatus" extra, and the
        // second argument is true where the parent passes false.
        SPShopRequest.getOrderList(SPOrderUtils.OrderStatus.all.value(), true, p, successListener, failuredListener);
    }
}
