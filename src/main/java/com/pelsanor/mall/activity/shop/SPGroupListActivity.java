/*
 * Shows the open group-buy teams in one column, page by page. An SPPageLoader fills mTeams through
 * SPShopRequest.getOpenTeamList, taking TEAM_PAGE_SIZE teams per page. A
 * HomeActivityProductAdapter subclass draws each team the way the base adapter does, then replaces
 * the needer_num text with the team's size and member count. The screen reuses the goods list's
 * layout and empty view.
 */
package com.pelsanor.mall.activity.shop;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.activity.common.SPPageLoader;
import com.pelsanor.mall.adapter.HomeActivityProductAdapter;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPShopRequest;
import com.pelsanor.mall.model.shop.SPFightGroupsGood;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 组队 (opened from the home page): the group-buy teams not yet full, page by page, each with its
 * members so far; a team's button opens its goods and team to join, as on 拼团.
 */
public class SPGroupListActivity extends SPBaseActivity {
    /**
     * Shared by the loader, which adds each page, and the adapter, which reads it by position.
     */
    private final List<SPFightGroupsGood> mTeams = new ArrayList<>();
    private SuperRefreshRecyclerView refreshRecyclerView;
    private SPPageLoader<SPFightGroupsGood> mLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, getString(R.string.home_menu_group));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        init();
    }

    @Override
    public void initSubViews() {
        refreshRecyclerView = (SuperRefreshRecyclerView) findViewById(R.id.product_list_recyclerview);
        refreshRecyclerView.setEmptyView(findViewById(R.id.product_list_empty_txtv));
        // Pages are requested with the team page size, not the goods page size.
        mLoader = new SPPageLoader<SPFightGroupsGood>(this, refreshRecyclerView, mTeams, SPShopRequest.TEAM_PAGE_SIZE) {
            @Override
            protected void requestPage(int page, SPSuccessListener successListener, SPFailuredListener failuredListener) {
                SPShopRequest.getOpenTeamList(page, successListener, failuredListener);
            }
        };
        refreshRecyclerView.init(new LinearLayoutManager(this), mLoader, mLoader);
        refreshRecyclerView.setAdapter(new HomeActivityProductAdapter(this, 1, mTeams) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The base bind runs first, so the text set below overwrites whatever it put in
                // needer_num.
                super.onBindViewHolder(holder, position);
                // getNeeder fills the first placeholder of group_list_members and getFollowNum
                // fills the second.
                SPFightGroupsGood team = mTeams.get(position);
                ((TextView) holder.itemView.findViewById(R.id.needer_num)).setText(getString(R.string.group_list_members, team.getNeeder(), team.getFollowNum()));
            }
        });
    }

    @Override
    public void initData() {
        // Depends on initSubViews having run first, since that is where mLoader is created.
        mLoader.start();
    }
}
