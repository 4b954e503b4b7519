package com.pelsanor.mall.model.shop;

import java.io.Serializable;

/**
 * A group-buy offer (keys are the server's): the team price, the single price, the team size and
 * the members it has.
 */
public class SPFightGroupsGood implements Serializable {
    private String team_id;
    private String goods_id;
    private String item_id;
    private String act_name;
    private String team_price;
    private String shop_price;
    private int needer;
    private int follow_num;

    public String getTeamId() {
        return team_id;
    }

    public String getGoodsId() {
        return goods_id;
    }

    public String getItemId() {
        return item_id;
    }

    public String getActName() {
        return act_name;
    }

    public String getTeamPrice() {
        return team_price;
    }

    public String getShopPrice() {
        return shop_price;
    }

    public int getNeeder() {
        return needer;
    }

    public int getFollowNum() {
        return follow_num;
    }
}
