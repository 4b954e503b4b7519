/*
 * Shows the user's cart page by page with an SPPageLoader that fills mGoods, and shows the cart
 * total. Each response is a JSONObject. rowsOf takes the cartList rows out of it for the loader
 * and, as a side step, writes total_price into the total text. The adapter uses the platform's
 * two-line list item: the goods name goes on the first line, and price with quantity on the
 * second.
 */
package com.pelsanor.mall.activity.shop;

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
import com.pelsanor.mall.model.SPProduct;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车 (opened from the home page when logged in): the user's cart as the server holds it, page by
 * page (goods, price and quantity), and the cart's total.
 */
public class ShoppingCartActivity extends SPBaseActivity {
    SuperRefreshRecyclerView refreshRecyclerView;

    private final List<SPProduct> mGoods = new ArrayList<>();
    private SPPageLoader<SPProduct> mLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, getString(R.string.home_cart));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart);
        init();
    }

    @Override
    public void initSubViews() {
        // The view must be looked up before setEmptyView and before the loader is built, since
        // both use it.
        refreshRecyclerView = (SuperRefreshRecyclerView) findViewById(R.id.cart_recyclerview);
        refreshRecyclerView.setEmptyView(findViewById(R.id.cart_empty_txtv));
        mLoader = new SPPageLoader<SPProduct>(this, refreshRecyclerView, mGoods, SPShopRequest.PAGE_SIZE) {
            @Override
            protected void requestPage(int page, SPSuccessListener successListener, SPFailuredListener failuredListener) {
                SPShopRequest.getCartList(page, successListener, failuredListener);
            }

            // Runs for every page received, so the total text always shows the total_price of the
            // most recent response. opt returns null when cartList is absent. The cast needs
            // cartList to already hold a List<SPProduct> inside the JSONObject.
            @Override
            protected List<SPProduct> rowsOf(Object response) {
                JSONObject cart = (JSONObject) response;
                ((TextView) findViewById(R.id.cart_total_txtv)).setText(getString(R.string.cart_total, cart.optString("total_price")));
                return (List<SPProduct>) cart.opt("cartList");
            }
        };
        refreshRecyclerView.init(new LinearLayoutManager(this), mLoader, mLoader);
        refreshRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made just
                // to wrap the inflated view.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Both text lines are looked up again on every bind, because the holder keeps no
                // references to them.
                SPProduct goods = mGoods.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(goods.getGoodsName());
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(getString(R.string.cart_goods, goods.getShopPrice(), goods.getGoodsNum()));
            }

            @Override
            public int getItemCount() {
                return mGoods.size();
            }
        });
    }

    @Override
    public void initData() {
        mLoader.start();
    }
}
