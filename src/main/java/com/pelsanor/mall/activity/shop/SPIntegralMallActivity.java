package com.pelsanor.mall.activity.shop;

import android.os.Bundle;

import com.pelsanor.mall.R;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPGoodsRequest;

/**
 * 积分商城 (opened from the home page): the goods sold for points; a goods opens its page.
 */
public class SPIntegralMallActivity extends SPProductListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_menu_integral);
    }

    @Override
    protected void requestPage(int page, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        SPGoodsRequest.getIntegralList(page, successListener, failuredListener);
    }
}
