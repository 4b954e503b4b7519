package com.pelsanor.mall.activity.shop;

import android.os.Bundle;

import com.pelsanor.mall.R;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPGoodsRequest;

/**
 * 商品推广 (opened from the home page): the promoted goods, whose sale pays the promoter a rebate;
 * a goods opens its page.
 */
public class SPGoodsPromoteActivity extends SPProductListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_menu_promote);
    }

    @Override
    protected void requestPage(int page, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        SPGoodsRequest.getPromoteList(page, successListener, failuredListener);
    }
}
