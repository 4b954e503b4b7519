/*
 * Lists the server's stores page by page and opens a store's details when it is tapped. An
 * SPPageLoader fetches the pages into mStores, and StoreAdapter draws rows from the same list. The
 * search button stores a trimmed keyword in mKeyword and restarts the loader. requestPage reads
 * mKeyword each time a page is requested, so every page of a search carries the same keyword.
 */
package com.pelsanor.mall.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.activity.common.SPPageLoader;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPStoreRequest;
import com.pelsanor.mall.model.shop.SPStore;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺街: the server's stores page by page, searched by name; a store opens its details.
 */
public class SPStoreStreetActivity extends SPBaseActivity {
    TextView backTxtv;
    EditText searchkeyEdtv;
    TextView searchTxtv;
    SuperRefreshRecyclerView refreshRecyclerView;

    private final List<SPStore> mStores = new ArrayList<>();
    private SPPageLoader<SPStore> mLoader;
    /**
     * Replaced only by a search. It is read at request time, not when the loader is built.
     */
    private String mKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_street);
        init();
    }

    @Override
    public void initSubViews() {
        refreshRecyclerView.setEmptyView(findViewById(R.id.store_empty_txtv));
        // The loader owns the paging: it calls requestPage with a page number and its own
        // listeners, so this override only chooses which request to send.
        mLoader = new SPPageLoader<SPStore>(this, refreshRecyclerView, mStores, SPStoreRequest.PAGE_SIZE) {
            @Override
            protected void requestPage(int page, SPSuccessListener successListener, SPFailuredListener failuredListener) {
                SPStoreRequest.getStoreList(page, mKeyword, successListener, failuredListener);
            }
        };
        // The same loader object is passed for both of init's listener parameters.
        refreshRecyclerView.init(new LinearLayoutManager(this), mLoader, mLoader);
        refreshRecyclerView.setAdapter(new StoreAdapter());
    }

    @Override
    public void initData() {
        mLoader.start();
    }

    @Override
    public void initEvent() {
        backTxtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchTxtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the reload starts.
                SPUtils.hideSoftInput(searchkeyEdtv);
                // Trimmed, so leading or trailing spaces do not change the search.
                mKeyword = searchkeyEdtv.getText().toString().trim();
                // Restarting the loader reloads from its first page with the new keyword.
                mLoader.start();
            }
        });
    }

    private class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            ImageView logoImgv;
            TextView nameTxtv;
            TextView locationTxtv;
            TextView collectTxtv;

            Holder(View view) {
                super(view);
                logoImgv = (ImageView) view.findViewById(R.id.store_item_logo_imgv);
                nameTxtv = (TextView) view.findViewById(R.id.store_item_name_txtv);
                locationTxtv = (TextView) view.findViewById(R.id.store_item_location_txtv);
                collectTxtv = (TextView) view.findViewById(R.id.store_item_collect_txtv);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.store_street_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The store is read per bind and captured in the click listener. A recycled holder
            // therefore opens the store it currently shows, not the one it showed before.
            final SPStore store = mStores.get(position);
            holder.nameTxtv.setText(store.getStoreName());
            holder.locationTxtv.setText(store.getLocation());
            // The follower count is formatted into the store_followers string resource.
            holder.collectTxtv.setText(getString(R.string.store_followers, store.getStoreCollect()));
            // The logo field is passed through SPUtils.getImageUrl before Glide loads it into the
            // row.
            Glide.with(SPStoreStreetActivity.this).load(SPUtils.getImageUrl(store.getStoreLogo())).into(holder.logoImgv);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SPStoreStreetActivity.this, SPStoreAboutActivity.class);
                    // The store is passed under store_id, the same key SPStoreGoodsClassActivity
                    // reads for a store.
                    intent.putExtra("store_id", store.getStoreId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mStores.size();
        }
    }
}
