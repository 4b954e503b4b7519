/*
 * Shows a store's goods classes in a sticky-header grid and opens the product list for a tapped
 * class. initData fetches the store's class groups and flattens them into two index-aligned lists:
 * mClasses holds the classes and mGroups holds each one's group. ClassAdapter reads mClasses for
 * cells and mGroups for headers. The click listener maps a grid position back into mClasses to get
 * the class id it sends on.
 */
package com.pelsanor.mall.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPStoreRequest;
import com.pelsanor.mall.model.shop.SPStoreGoodsClass;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A store's goods classes (extra "store_id"), under a header per class group; a class opens its
 * goods.
 */
public class SPStoreGoodsClassActivity extends SPBaseActivity {
    StickyGridHeadersGridView mStoreGoodsClassGdv;

    /** The classes in order, and for each the group it sits under. */
    private final List<SPStoreGoodsClass> mClasses = new ArrayList<>();
    /**
     * Always the same length as mClasses, and entry i is the group of mClasses' entry i, so the
     * header lookups can work from an item position alone.
     */
    private final List<SPStoreGoodsClass> mGroups = new ArrayList<>();
    private ClassAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, getString(R.string.store_goods_class_title));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_goods_class);
        init();
    }

    @Override
    public void initSubViews() {
        mAdapter = new ClassAdapter();
        mStoreGoodsClassGdv.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        showLoadingSmallToast();
        // The store id comes from the launching intent; both listeners hide the loading toast
        // before doing anything else.
        SPStoreRequest.getStoreGoodsClass(getIntent().getStringExtra("store_id"), new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                hideLoadingSmallToast();
                // Each child is added together with its parent group. Groups A{a1,a2} and B{b1}
                // give mClasses [a1,a2,b1] and mGroups [A,A,B]. A group with no children adds
                // nothing, so it gets no header.
                for (SPStoreGoodsClass group : (List<SPStoreGoodsClass>) response) {
                    for (SPStoreGoodsClass goodsClass : group.getChildren()) {
                        mClasses.add(goodsClass);
                        mGroups.add(group);
                    }
                }
                // Called only after both lists are filled, so the adapter never sees them with
                // different lengths.
                mAdapter.notifyDataSetChanged();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                hideLoadingSmallToast();
                // On failure the lists stay as they were and only the message is shown.
                showFailedToast(msg);
            }
        });
    }

    @Override
    public void initEvent() {
        mStoreGoodsClassGdv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SPStoreGoodsClassActivity.this, SPProductListActivity.class);
                // The position is used directly as an index into mClasses, the same list getItem
                // and getView read.
                intent.putExtra("category_id", mClasses.get(position).getCatId());
                startActivity(intent);
            }
        });
    }

    private class ClassAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
        @Override
        public int getCount() {
            return mClasses.size();
        }

        @Override
        public Object getItem(int position) {
            return mClasses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id of an item is its class's catId.
            return mClasses.get(position).getCatId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as is. The item layout's root must be a TextView because
            // of the cast.
            TextView view = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.store_goods_class_item, parent, false));
            view.setText(mClasses.get(position).getCatName());
            return view;
        }

        @Override
        public long getHeaderId(int position) {
            // Consecutive positions that share a header id are grouped under one header. Example:
            // mGroups [A,A,B] gives ids [A.id,A.id,B.id], so there are two headers.
            return mGroups.get(position).getCatId();
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // The header layout's root must also be a TextView. Its text is the group name for
            // this position.
            TextView view = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.store_goods_class_header, parent, false));
            view.setText(mGroups.get(position).getCatName());
            return view;
        }
    }
}
