/*
 * Lists orders page by page in a pull-to-refresh RecyclerView. An SPPageLoader is built over the
 * shared mOrders list and passed twice to the view's init, while the adapter only reads mOrders to
 * bind rows. Each page is fetched through the overridable requestPage, so a subclass can list
 * other orders by replacing that one method. The loader is created in initSubViews and started in
 * initData, so initData needs initSubViews to have run first.
 */
package com.pelsanor.mall.activity.person.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.activity.common.SPPageLoader;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPShopRequest;
import com.pelsanor.mall.model.order.SPOrder;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The order list, opened on one status (extra "orderStatus", an SPOrderUtils.OrderStatus value):
 * the user's orders, newest first, page by page: order number, goods, quantity and amount.
 */
public class SPOrderListActivity extends SPBaseActivity {
    SuperRefreshRecyclerView refreshRecyclerView;

    /**
     * The loader receives this list in its constructor and the adapter reads it; because the field
     * is final, both always hold the same list object.
     */
    private final List<SPOrder> mOrders = new ArrayList<>();
    private SPPageLoader<SPOrder> mLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, "我的订单");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list);
        init();
    }

    @Override
    public void initSubViews() {
        refreshRecyclerView = (SuperRefreshRecyclerView) findViewById(R.id.order_recyclerview);
        refreshRecyclerView.setEmptyView(findViewById(R.id.order_empty_txtv));
        // The anonymous subclass forwards every page request to the activity's requestPage, so an
        // override in a subclass changes what every page loads.
        mLoader = new SPPageLoader<SPOrder>(this, refreshRecyclerView, mOrders, SPShopRequest.PAGE_SIZE) {
            @Override
            protected void requestPage(int page, SPSuccessListener successListener, SPFailuredListener failuredListener) {
                SPOrderListActivity.this.requestPage(page, successListener, failuredListener);
            }
        };
        refreshRecyclerView.init(new LinearLayoutManager(this), mLoader, mLoader);
        refreshRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Positions come from getItemCount, so they stay within mOrders. The first line
                // shows the order number, and the second shows the goods name, quantity and total
                // amount, both formatted by string resources.
                SPOrder order = mOrders.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(getString(R.string.order_sn, order.getOrderSN()));
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(getString(R.string.order_goods,
                        order.getGoods().getGoodsName(), order.getGoods().getGoodsNum(), order.getTotalAmount()));
            }

            @Override
            public int getItemCount() {
                return mOrders.size();
            }
        });
    }

    @Override
    public void initData() {
        // mLoader must already exist here, since it is only built in initSubViews.
        mLoader.start();
    }

    /** Asks the server for page p of the orders this screen lists. */
    protected void requestPage(int p, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        // The status comes from the "orderStatus" extra and defaults to 0 when absent;
        // SPGroupOrderActivity overrides this call and passes true where this passes false.
        SPShopRequest.getOrderList(getIntent().getIntExtra("orderStatus", 0), false, p, successListener, failuredListener);
    }
}
