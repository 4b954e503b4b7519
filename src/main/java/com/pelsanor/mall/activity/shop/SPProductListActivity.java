/*
 * Shows goods in a two-column grid with dividers, paging through an SPPageLoader that fills
 * mProducts. The loader's requestPage calls back into this activity's requestPage, so a subclass
 * changes where the goods come from by overriding that method. It changes how rows are drawn by
 * overriding newAdapter. Both are used from initSubViews, which runs before initData starts the
 * loader. Tapping a goods opens SPProductDetailActivity with its id.
 */
package com.pelsanor.mall.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.activity.common.SPPageLoader;
import com.pelsanor.mall.adapter.DividerGridItemDecoration;
import com.pelsanor.mall.adapter.SPProductListHomeAdapterV2;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPGoodsRequest;
import com.pelsanor.mall.model.SPProduct;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表: the goods of a category (int extra "category_id"), of a search (extra "keyword") or of a
 * store (extras "store_id" and "sort": all, new or hot), page by page; a goods opens its page. The
 * home's goods lists extend it with their own server call (requestPage).
 */
public class SPProductListActivity extends SPBaseActivity implements SPProductListHomeAdapterV2.OnItemClickListener {
    /**
     * Protected so subclasses can reach the adapter through it, as the flash-sale list does for
     * its countdown.
     */
    protected SuperRefreshRecyclerView refreshRecyclerView;
    /**
     * Filled by the loader and read by the adapter and by subclasses. It is final, so all of them
     * share one instance.
     */
    protected final List<SPProduct> mProducts = new ArrayList<>();
    private SPPageLoader<SPProduct> mLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, getString(R.string.home_product_list));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        init();
    }

    @Override
    public void initSubViews() {
        refreshRecyclerView = (SuperRefreshRecyclerView) findViewById(R.id.product_list_recyclerview);
        refreshRecyclerView.setEmptyView(findViewById(R.id.product_list_empty_txtv));
        mLoader = new SPPageLoader<SPProduct>(this, refreshRecyclerView, mProducts, SPGoodsRequest.PAGE_SIZE) {
            @Override
            protected void requestPage(int page, SPSuccessListener successListener, SPFailuredListener failuredListener) {
                // The call is qualified with the activity. A bare requestPage would call this
                // anonymous class's own override and recurse.
                SPProductListActivity.this.requestPage(page, successListener, failuredListener);
            }
        };
        // Two columns, and the loader serves as both listeners passed to init.
        refreshRecyclerView.init(new GridLayoutManager(this, 2), mLoader, mLoader);
        refreshRecyclerView.addItemDecoration(new DividerGridItemDecoration(getResources().getDrawable(R.drawable.divider_grid_product_list)));
        // newAdapter is called once, here, after mProducts exists, so an override may use the
        // list.
        refreshRecyclerView.setAdapter(newAdapter());
    }

    /** The rows' adapter, over mProducts. */
    protected SPProductListHomeAdapterV2 newAdapter() {
        return new SPProductListHomeAdapterV2(this, this, mProducts);
    }

    @Override
    public void initData() {
        mLoader.start();
    }

    /** Asks the server for page (from 1) of this list's goods. */
    protected void requestPage(int page, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        Intent intent = getIntent();
        // A missing extra becomes 0 for category_id and null for the strings, so each caller sets
        // only the extras it needs. SPStoreAboutActivity, for example, sets only store_id and
        // sort.
        SPGoodsRequest.getGoodsList(page, intent.getIntExtra("category_id", 0), intent.getStringExtra("keyword"),
                intent.getStringExtra("store_id"), intent.getStringExtra("sort"), successListener, failuredListener);
    }

    @Override
    public void onItemClick(SPProduct goods) {
        Intent intent = new Intent(this, SPProductDetailActivity.class);
        // The same key SPProductDetailActivity reads for the id.
        intent.putExtra("goodsID", goods.getGoodsID());
        startActivity(intent);
    }

    @Override
    public void onSimilarClick(int position) {
    }
}
