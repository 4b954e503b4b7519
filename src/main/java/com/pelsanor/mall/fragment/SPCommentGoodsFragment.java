/*
 * Shows the products from the user's orders of one status in a two-column grid, fetched page by
 * page through an SPPageLoader. The status arrives in the arguments Bundle from newInstance and is
 * read in onCreateView before init runs, because requestPage depends on it. The loader turns each
 * page of orders into one product per order and keeps them in mGoods, the same list the adapter
 * draws from.
 */
package com.pelsanor.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.activity.common.SPPageLoader;
import com.pelsanor.mall.adapter.SPProductListHomeAdapterV2;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPShopRequest;
import com.pelsanor.mall.model.SPProduct;
import com.pelsanor.mall.model.order.SPOrder;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of SPCommentCenterActivity: the goods of the user's orders of one status (an
 * SPOrderUtils.OrderStatus value), page by page.
 */
public class SPCommentGoodsFragment extends SPBaseFragment {
    /**
     * Set from the arguments in onCreateView and read by requestPage on every page request.
     */
    private int status;
    private SPPageLoader<SPProduct> mLoader;
    /**
     * Shared by the loader, which fills it, and the adapter, which shows it; being final, both
     * always hold the same list.
     */
    private final List<SPProduct> mGoods = new ArrayList<>();
    private SuperRefreshRecyclerView refreshRecyclerView;

    /**
     * The status goes through the arguments rather than a constructor, so it survives when the
     * system recreates the fragment with its no-argument constructor.
     */
    public static SPCommentGoodsFragment newInstance(int status) {
        SPCommentGoodsFragment fragment = new SPCommentGoodsFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before init(view): initData starts the loader, and its first request reads
        // status.
        status = getArguments().getInt("status");
        View view = inflater.inflate(R.layout.order_list, container, false);
        init(view);
        return view;
    }

    @Override
    public void initSubView(View view) {
        refreshRecyclerView = (SuperRefreshRecyclerView) view.findViewById(R.id.order_recyclerview);
        refreshRecyclerView.setEmptyView(view.findViewById(R.id.order_empty_txtv));
        // The host is cast to SPBaseActivity, so this page can only live inside one; any other
        // host throws ClassCastException here.
        mLoader = new SPPageLoader<SPProduct>((SPBaseActivity) getActivity(), refreshRecyclerView, mGoods, SPShopRequest.PAGE_SIZE) {
            @Override
            protected void requestPage(int page, SPSuccessListener successListener, SPFailuredListener failuredListener) {
                SPShopRequest.getOrderList(status, false, page, successListener, failuredListener);
            }

            @Override
            protected List<SPProduct> rowsOf(Object response) {
                List<SPProduct> goods = new ArrayList<>();
                // Each order yields only its getGoods() product, so a page of three orders becomes
                // three grid cells. The cast assumes getOrderList hands a List of SPOrder.
                for (SPOrder order : (List<SPOrder>) response) {
                    goods.add(order.getGoods());
                }
                return goods;
            }
        };
        refreshRecyclerView.init(new GridLayoutManager(getActivity(), 2), mLoader, mLoader);
        // The adapter gets mGoods itself, so rows the loader adds show up without copying.
        refreshRecyclerView.setAdapter(new SPProductListHomeAdapterV2(getActivity(), null, mGoods));
    }

    @Override
    public void initData() {
        // Starts the first page request; without this call the grid stays empty.
        mLoader.start();
    }

    @Override
    public void initEvent() {
    }
}
