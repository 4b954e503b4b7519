/*
 * One class serves two kinds of SetmealAdapter row: a package's goods and, with type 0, a group's
 * title. The goods fields come from the server and have only getters, except original_img. type,
 * title and the two margins have setters, so the client fills them in when it builds the rows. All
 * prices and money are Strings, kept as the server formats them.
 */
package com.pelsanor.mall.entity;

/**
 * A membership package's goods, or (type 0) a group's title row in SetmealAdapter.
 */
public class GetGoodsLevel {
    private int goods_id;
    private String original_img;
    private String desc;
    private String market_price;
    private String shop_price;
    private String money;
    private String title;
    /**
     * 0 marks a title row. A title row is made by setting type and title on a new object.
     */
    private int type;
    /**
     * Margins are set per row by the client, so items in the same list can be spaced differently.
     */
    private int marginLeft;
    private int marginRight;

    public int getGoods_id() {
        return goods_id;
    }

    public String getOriginal_img() {
        return original_img;
    }

    /**
     * The one server field the client can overwrite after parsing.
     */
    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public String getDesc() {
        return desc;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getMoney() {
        return money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }
}
