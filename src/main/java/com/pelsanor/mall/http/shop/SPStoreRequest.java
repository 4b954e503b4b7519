package com.pelsanor.mall.http.shop;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.model.shop.SPBrand;
import com.pelsanor.mall.model.shop.SPStore;
import com.pelsanor.mall.model.shop.SPStoreGoodsClass;

import java.util.List;

/**
 * The store calls: the store street, the brand street, a store's details and goods classes,
 * following a store.
 */
public class SPStoreRequest {
    /** Rows a page of the store and brand streets. */
    public static final int PAGE_SIZE = 10;

    private static final Gson GSON = new Gson();

    /** Hands page (from 1) of the stores whose name holds keyword as a List of SPStore. */
    public static void getStoreList(int page, String keyword, final SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("p", page);
        params.put("pageNum", PAGE_SIZE);
        params.put("keyword", keyword);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Store", "storeList"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                List<SPStore> stores = GSON.fromJson(String.valueOf(response), new TypeToken<List<SPStore>>() {}.getType());
                successListener.onRespone(msg, stores);
            }
        }, failuredListener);
    }

    /** Hands page (from 1) of the brands as a List of SPBrand. */
    public static void getBrandList(int page, final SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("p", page);
        params.put("pageNum", PAGE_SIZE);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Store", "brandList"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                List<SPBrand> brands = GSON.fromJson(String.valueOf(response), new TypeToken<List<SPBrand>>() {}.getType());
                successListener.onRespone(msg, brands);
            }
        }, failuredListener);
    }

    /** Hands the store's details as an SPStore. */
    public static void getStoreAbout(String storeId, final SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("store_id", storeId);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Store", "about"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                successListener.onRespone(msg, GSON.fromJson(String.valueOf(response), SPStore.class));
            }
        }, failuredListener);
    }

    /** Hands the store's class groups (each with its classes) as a List of SPStoreGoodsClass. */
    public static void getStoreGoodsClass(String storeId, final SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("store_id", storeId);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Store", "goodsClass"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                List<SPStoreGoodsClass> classes = GSON.fromJson(String.valueOf(response), new TypeToken<List<SPStoreGoodsClass>>() {}.getType());
                successListener.onRespone(msg, classes);
            }
        }, failuredListener);
    }

    /** Follows (follow) or stops following the store; hands a JSONObject is_collect, store_collect. */
    public static void collectStore(String storeId, boolean follow, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("store_id", storeId);
        params.put("type", follow ? 0 : 1);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Store", "collectStore"), params, successListener, failuredListener);
    }
}
