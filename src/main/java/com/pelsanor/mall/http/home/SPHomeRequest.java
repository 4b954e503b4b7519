/*
 * Wraps three home-page calls to the server's api module and turns each raw result into ready
 * objects before the caller's listener sees it. All three go through SPBaseRequest.postRequest,
 * which adds the token and checks the status. Failures reach the caller's failure listener
 * unchanged. One shared Gson instance parses the JSON text of each result into typed lists.
 */
package com.pelsanor.mall.http.home;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.entity.SPCommonListModel;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.model.SPHomeBanners;
import com.pelsanor.mall.model.SPProduct;
import com.pelsanor.mall.model.shop.SPFlashSale;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's calls: banners and flash sales, the favourites, the hot search keywords.
 */
public class SPHomeRequest {
    /**
     * Gson keeps no per-call state, so one instance serves every call.
     */
    private static final Gson GSON = new Gson();

    /** Hands an SPCommonListModel (banners, flashSales). */
    public static void getHomePageData(final SPSuccessListener successListener, final SPFailuredListener failuredListener) {
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Index", "home"), null, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                // A result that is not an object, or lacks banners or flash_sale, throws here. It
                // is then reported as NETWORK_ERROR with the exception's message, so the caller
                // never gets a half-filled model.
                try {
                    JSONObject json = (JSONObject) response;
                    SPCommonListModel model = new SPCommonListModel();
                    // Each JSONArray goes back to text for Gson. The TypeToken keeps the element
                    // type, so Gson builds SPHomeBanners objects rather than plain maps.
                    model.banners = GSON.fromJson(json.getJSONArray("banners").toString(), new TypeToken<List<SPHomeBanners>>() {}.getType());
                    model.flashSales = GSON.fromJson(json.getJSONArray("flash_sale").toString(), new TypeToken<List<SPFlashSale>>() {}.getType());
                    successListener.onRespone(msg, model);
                } catch (Exception e) {
                    failuredListener.onRespone(e.getMessage(), SPBaseRequest.NETWORK_ERROR);
                }
            }
        }, failuredListener);
    }

    /** Hands page (from 1) of the favourite goods as an ArrayList of SPProduct; empty past the last page. */
    public static void getFavouritePageData(int page, final SPSuccessListener successListener, final SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        // Sent as the form field p, with page numbers starting at 1.
        params.put("p", page);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Index", "favourite"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                // A null result is parsed as "[]", so the listener never gets null; any other
                // result is parsed from its JSON text into products.
                ArrayList<SPProduct> products = GSON.fromJson(response == null ? "[]" : response.toString(), new TypeToken<ArrayList<SPProduct>>() {}.getType());
                successListener.onRespone(msg, products);
            }
        }, failuredListener);
    }

    /** Hands the hot search keywords as a List of String. */
    public static void getHotKeywords(final SPSuccessListener successListener, SPFailuredListener failuredListener) {
        // The failure listener is passed straight through, since there is nothing to convert on
        // failure.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Index", "hotKeywords"), null, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                JSONArray array = (JSONArray) response;
                List<String> keywords = new ArrayList<>();
                // optString turns each entry into text, so a keyword the server sends as a number
                // arrives as its digits.
                for (int i = 0; i < array.length(); i++) {
                    keywords.add(array.optString(i));
                }
                successListener.onRespone(msg, keywords);
            }
        }, failuredListener);
    }
}
