package com.pelsanor.mall.http.shop;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.model.SPProduct;

import java.util.List;

/**
 * The goods calls: the goods lists (a category's, a search's, a store's; flash sales, points goods,
 * promoted goods), each handing a page as a List of SPProduct, and a goods' details.
 */
public class SPGoodsRequest {
    /** Goods a page of the goods lists. */
    public static final int PAGE_SIZE = 6;

    private static final Gson GSON = new Gson();

    /**
     * Hands page (from 1) of the goods of categoryId (0: any), matching keyword, of storeId,
     * sorted by sort ("all", "new", "hot"); a null String leaves its filter out.
     */
    public static void getGoodsList(int page, int categoryId, String keyword, String storeId, String sort,
                                    SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("category_id", categoryId);
        params.put("keyword", keyword);
        params.put("store_id", storeId);
        params.put("sort", sort);
        getList("goodsList", page, params, successListener, failuredListener);
    }

    /** Hands page (from 1) of the flash sales running now; each goods' shop_price is its sale price. */
    public static void getFlashSaleList(int page, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        getList("flashSaleList", page, new RequestParams(), successListener, failuredListener);
    }

    /** Hands page (from 1) of the goods sold for points. */
    public static void getIntegralList(int page, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        getList("integralList", page, new RequestParams(), successListener, failuredListener);
    }

    /** Hands page (from 1) of the promoted goods. */
    public static void getPromoteList(int page, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        getList("promoteList", page, new RequestParams(), successListener, failuredListener);
    }

    /** Hands the goods' details as an SPProduct. */
    public static void getGoodsDetail(String goodsId, final SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("goods_id", goodsId);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Goods", "goodsInfo"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                successListener.onRespone(msg, GSON.fromJson(String.valueOf(response), SPProduct.class));
            }
        }, failuredListener);
    }

    private static void getList(String action, int page, RequestParams params, final SPSuccessListener successListener, SPFailuredListener failuredListener) {
        params.put("p", page);
        params.put("pageNum", PAGE_SIZE);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Goods", action), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                List<SPProduct> goods = GSON.fromJson(String.valueOf(response), new TypeToken<List<SPProduct>>() {}.getType());
                successListener.onRespone(msg, goods);
            }
        }, failuredListener);
    }
}
