package com.pelsanor.mall.entity;

import java.util.List;

/**
 * One group of membership packages (api/Goods/getGoodslevel): its name and goods.
 */
public class GetGoodsModel {
    private String name;
    private List<GetGoodsLevel> list;

    public String getName() {
        return name;
    }

    public List<GetGoodsLevel> getList() {
        return list;
    }
}
