/*
 * Shows one group-buy goods and its team, and lets the user buy it alone or with the team. The
 * three ids read from the intent in initSubViews are reused by params() for both server calls.
 * initData fetches the team info and fills in the name, prices, picture and a grid of the team's
 * members. onClick asks joinTeam for an order, then opens SPGroupConfirmOrderActivity with the
 * returned order number and whether it is a group purchase. initSubViews must run before initData
 * or any click, or the ids are still null.
 */
package com.pelsanor.mall.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.adapter.GroupTeamAdapter;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPShopRequest;
import com.pelsanor.mall.model.SPTeamFollow;
import com.pelsanor.mall.model.shop.SPFightGroupsGood;
import com.soubao.tpshop.utils.SPCommonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A group-buy goods and its team ("team_id", "goods_id", "item_id"); buying alone or with the team
 * opens the order the server makes for it in SPGroupConfirmOrderActivity.
 */
public class SPGroupProductDetailActivity extends SPBaseActivity implements View.OnClickListener {
    /**
     * Read from the intent in initSubViews. A missing extra leaves the field null, and that null
     * is what params() sends.
     */
    private String teamId;
    private String goodsId;
    private String itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, "拼团详情");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_product_detail);
        init();
    }

    @Override
    public void initSubViews() {
        teamId = getIntent().getStringExtra("team_id");
        goodsId = getIntent().getStringExtra("goods_id");
        itemId = getIntent().getStringExtra("item_id");
    }

    @Override
    public void initEvent() {
        findViewById(R.id.buy_alone_btn).setOnClickListener(this);
        findViewById(R.id.join_team_btn).setOnClickListener(this);
    }

    /**
     * Builds a new RequestParams on each call, so the buy_type that onClick adds never carries
     * over into the team-info request.
     */
    private RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("team_id", teamId);
        params.put("goods_id", goodsId);
        params.put("item_id", itemId);
        return params;
    }

    @Override
    public void initData() {
        showLoadingSmallToast();
        SPShopRequest.getTeamInfo(params(), new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                hideLoadingSmallToast();
                JSONObject json = (JSONObject) response;
                // Both entries are read with opt, which returns null for a missing key.
                SPFightGroupsGood goods = (SPFightGroupsGood) json.opt("goods");
                List<SPTeamFollow> follows = (List<SPTeamFollow>) json.opt("follows");
                // A missing follows entry counts as no members, so the count reads 0 and the grid
                // gets an empty list.
                if (follows == null) {
                    follows = new ArrayList<>();
                }
                ((TextView) findViewById(R.id.group_goods_name)).setText(goods.getActName());
                ((TextView) findViewById(R.id.group_team_price)).setText("拼团价:¥" + goods.getTeamPrice());
                ((TextView) findViewById(R.id.group_shop_price)).setText("单买:¥" + goods.getShopPrice());
                ((TextView) findViewById(R.id.group_needer_txtv)).setText(goods.getNeeder() + "人团，已有" + follows.size() + "人参团");
                // The url template's two %d placeholders take 400 and 400, and its %s takes the
                // goods id. For goods 12, the end of the url becomes
                // &width=400&height=400&goods_id=12.
                String url = SPCommonUtils.getThumbnail(SPMobileHttptRequest.getRequestUrl("Api", "Goods", "goodsThumImages") + "&width=%d&height=%d&goods_id=%s", 400, 400, goods.getGoodsId());
                // icon_product_null shows until the picture arrives.
                Glide.with(SPGroupProductDetailActivity.this).load(url).placeholder(R.drawable.icon_product_null).into((ImageView) findViewById(R.id.group_goods_img));
                ((GridView) findViewById(R.id.group_team_gv)).setAdapter(new GroupTeamAdapter(SPGroupProductDetailActivity.this, goods.getNeeder(), follows));
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String msg, int code) {
                hideLoadingSmallToast();
                showFailedToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the join button makes this a team purchase; any other view, such as buy_alone_btn,
        // buys alone.
        final boolean group = v.getId() == R.id.join_team_btn;
        RequestParams params = params();
        // buy_type is 1 for buying with the team and 0 for buying alone.
        params.put("buy_type", group ? 1 : 0);
        showLoadingSmallToast();
        SPShopRequest.joinTeam(params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                hideLoadingSmallToast();
                Intent intent = new Intent(SPGroupProductDetailActivity.this, SPGroupConfirmOrderActivity.class);
                // group_pay is the flag chosen above, made final so the callback can read it.
                // order_sn is the response converted to text with String.valueOf.
                intent.putExtra("group_pay", group);
                intent.putExtra("order_sn", String.valueOf(response));
                startActivity(intent);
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
