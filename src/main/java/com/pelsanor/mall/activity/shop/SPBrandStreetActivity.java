/*
 * Shows the server's brands in a three-column grid that loads page by page. An SPPageLoader
 * subclass fills the shared mBrands list through SPStoreRequest.getBrandList, and the refresh view
 * takes that loader for both of its listener arguments. BrandAdapter reads the same list to draw
 * each logo and name. initSubViews must run before initData, because initData starts the loader
 * that initSubViews creates.
 */
package com.pelsanor.mall.activity.shop;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.activity.common.SPPageLoader;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPStoreRequest;
import com.pelsanor.mall.model.shop.SPBrand;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌街: the server's brands page by page.
 */
public class SPBrandStreetActivity extends SPBaseActivity {
    SuperRefreshRecyclerView refreshRecyclerView;

    /**
     * This is the one list the loader adds pages to and the adapter reads by position. It is
     * final, so both always hold the same instance.
     */
    private final List<SPBrand> mBrands = new ArrayList<>();
    private SPPageLoader<SPBrand> mLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, getString(R.string.brand_street_title));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_street);
        init();
    }

    @Override
    public void initSubViews() {
        refreshRecyclerView.setEmptyView(findViewById(R.id.brand_empty_txtv));
        // The loader gets the list and SPStoreRequest.PAGE_SIZE. The only part this screen
        // supplies is requestPage, which fetches one page by number.
        mLoader = new SPPageLoader<SPBrand>(this, refreshRecyclerView, mBrands, SPStoreRequest.PAGE_SIZE) {
            @Override
            protected void requestPage(int page, SPSuccessListener successListener, SPFailuredListener failuredListener) {
                SPStoreRequest.getBrandList(page, successListener, failuredListener);
            }
        };
        // Three columns per row, so each page of brands fills rows of three.
        refreshRecyclerView.init(new GridLayoutManager(this, 3), mLoader, mLoader);
        refreshRecyclerView.setAdapter(new BrandAdapter());
    }

    @Override
    public void initData() {
        mLoader.start();
    }

    private class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            ImageView logoImgv;
            TextView nameTxtv;

            Holder(View view) {
                super(view);
                logoImgv = (ImageView) view.findViewById(R.id.brand_item_logo_imgv);
                nameTxtv = (TextView) view.findViewById(R.id.brand_item_name_txtv);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_street_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // position indexes mBrands directly, the same list getItemCount measures, so the rows
            // stay in step with whatever the loader has added.
            SPBrand brand = mBrands.get(position);
            holder.nameTxtv.setText(brand.getBrandName());
            // The logo field is turned into a full image url by SPUtils.getImageUrl before Glide
            // loads it. Glide.with(activity) ties the load to this activity's lifecycle.
            Glide.with(SPBrandStreetActivity.this).load(SPUtils.getImageUrl(brand.getBrandLogo())).into(holder.logoImgv);
        }

        @Override
        public int getItemCount() {
            return mBrands.size();
        }
    }
}
