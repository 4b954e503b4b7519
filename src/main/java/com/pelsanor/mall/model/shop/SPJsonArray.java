/*
 * Builds a copy of a cart-store array that keeps only four fields per entry, storeID, cartID,
 * goodsNum and selected, each placed in a new JSONObject so edits to the copy leave the source
 * entries as they are.
 */
package com.pelsanor.mall.model.shop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPJsonArray extends JSONArray{

    @Override
    public SPJsonArray clone() {
        SPJsonArray jsonArray = new SPJsonArray();
        try {
            // A missing key in any entry throws JSONException, which ends the loop, and the
            // entries copied up to that point are returned.
            for (int i = 0; i < this.length(); i++) {
                JSONObject shopJson = new JSONObject();
                JSONObject tempshopJson = getJSONObject(i);
                shopJson.put("storeID", tempshopJson.getInt("storeID"));
                shopJson.put("cartID", tempshopJson.getString("cartID"));
                shopJson.put("goodsNum", tempshopJson.getInt("goodsNum"));
                shopJson.put("selected", tempshopJson.getString("selected"));
                jsonArray.put(shopJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }
}
