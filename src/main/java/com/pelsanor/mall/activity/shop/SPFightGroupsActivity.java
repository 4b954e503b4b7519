/*
 * Lists the group-buy goods from the server in a single column. initSubViews wires
 * HomeActivityProductAdapter to the goods list. initData asks SPShopRequest.getTeamList for page 1
 * once, appends what comes back and refreshes the adapter, and a failure shows the server's
 * message. This screen has no paging or pull-to-refresh.
 */
package com.pelsanor.mall.activity.shop;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.adapter.HomeActivityProductAdapter;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPShopRequest;
import com.pelsanor.mall.model.shop.SPFightGroupsGood;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团: the server's group-buy goods; each one's button opens its goods and team.
 */
public class SPFightGroupsActivity extends SPBaseActivity {
    private final List<SPFightGroupsGood> goods = new ArrayList<>();
    private HomeActivityProductAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, "拼团");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fight_groups);
        init();
    }

    @Override
    public void initSubViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.fight_groups_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same goods list, so adding to the list and then calling
        // notifyDataSetChanged is how new data reaches the rows.
        adapter = new HomeActivityProductAdapter(this, 1, goods);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The loading toast is hidden on both paths, success and failure.
        showLoadingSmallToast();
        SPShopRequest.getTeamList(1, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                hideLoadingSmallToast();
                // The page's goods are appended to whatever the list already holds, and then every
                // row is rebound.
                goods.addAll((List<SPFightGroupsGood>) response);
                adapter.notifyDataSetChanged();
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String msg, int code) {
                hideLoadingSmallToast();
                showFailedToast(msg);
            }
        });
    }
}
