package com.pelsanor.mall.http.shop;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.model.SPProduct;
import com.pelsanor.mall.model.SPTeamFollow;
import com.pelsanor.mall.model.order.SPOrder;
import com.pelsanor.mall.model.person.SPConsigneeAddress;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.model.shop.SPCoupon;
import com.pelsanor.mall.model.shop.SPFightGroupsGood;
import com.pelsanor.mall.model.shop.SPStore;
import com.pelsanor.mall.model.shop.WxPayInfo;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Group buying, orders and payment on the server.
 */
public class SPShopRequest {
    /** Rows a page of the order lists and the cart. */
    public static final int PAGE_SIZE = 10;

    private static final Gson GSON = new Gson();

    /** Hands the group-buy goods of page p as a List of SPFightGroupsGood. */
    public static void getTeamList(int p, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("p", p);
        post("getTeamList", params, list(new TypeToken<List<SPFightGroupsGood>>() {}.getType(), successListener, failuredListener), failuredListener);
    }

    /** Teams a page of getTeamList. */
    public static final int TEAM_PAGE_SIZE = 10;

    /** Hands the teams of page p not yet full, each with its members so far, as a List of SPFightGroupsGood. */
    public static void getOpenTeamList(int p, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("p", p);
        params.put("open", 1);
        post("getTeamList", params, list(new TypeToken<List<SPFightGroupsGood>>() {}.getType(), successListener, failuredListener), failuredListener);
    }

    /** Hands a JSONObject: "goods" (SPFightGroupsGood), "product" (SPProduct), "follows" (List of SPTeamFollow). */
    public static void getTeamInfo(RequestParams params, final SPSuccessListener successListener, final SPFailuredListener failuredListener) {
        post("getTeamInfo", params, models(successListener, failuredListener), failuredListener);
    }

    /** Opens an order of the goods (buy_type 1 = with the team, 0 = alone); hands its order sn. */
    public static void joinTeam(RequestParams params, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        post("joinTeam", params, successListener, failuredListener);
    }

    /** Hands the user's addresses as a List of SPConsigneeAddress. */
    public static void getConsigneeAddressList(SPSuccessListener successListener, SPFailuredListener failuredListener) {
        post("getAddressList", new RequestParams(), list(new TypeToken<List<SPConsigneeAddress>>() {}.getType(), successListener, failuredListener), failuredListener);
    }

    /** Hands a JSONObject whose "address", "coupon", "order", "store", "product", "user" are models. */
    public static void getConfirmOrder(RequestParams params, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        post("getConfirmOrder", params, models(successListener, failuredListener), failuredListener);
    }

    /** The order's fees worked out again; hands the same shape as getConfirmOrder. */
    public static void getOrderInfo(RequestParams params, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        post("getOrderInfo", params, models(successListener, failuredListener), failuredListener);
    }

    /** Places the order; hands the order sn still to pay, or 0 when points and balance paid it all. */
    public static void submitOrderInfo(RequestParams params, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        post("submitOrder", params, successListener, failuredListener);
    }

    /** Hands Alipay's signed order string. */
    public static void getAlipayOrderSignInfo(RequestParams params, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        post("getAlipaySign", params, successListener, failuredListener);
    }

    /** Hands a WxPayInfo. */
    public static void getWxPayInfo(RequestParams params, final SPSuccessListener successListener, SPFailuredListener failuredListener) {
        post("getWxPayInfo", params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                successListener.onRespone(msg, GSON.fromJson(response.toString(), WxPayInfo.class));
            }
        }, failuredListener);
    }

    /**
     * Hands page p of the user's placed orders, newest first, as a List of SPOrder (each with its
     * goods): of status type (an SPOrderUtils.OrderStatus value, all for every status), or only the
     * group-buy ones when team.
     */
    public static void getOrderList(int type, boolean team, int p, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("team", team ? 1 : 0);
        params.put("p", p);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Order", "orderList"), params, list(new TypeToken<List<SPOrder>>() {}.getType(), successListener, failuredListener), failuredListener);
    }

    /** Hands a JSONObject: page p of the user's cart as "cartList" (a List of SPProduct with goods_num) and the cart's "total_price". */
    public static void getCartList(int p, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("p", p);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Cart", "cartList"), params, models(successListener, failuredListener), failuredListener);
    }

    private static void post(String action, RequestParams params, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Team", action), params, successListener, failuredListener);
    }

    private static SPSuccessListener list(final Type type, final SPSuccessListener successListener, final SPFailuredListener failuredListener) {
        return new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                successListener.onRespone(msg, GSON.fromJson(String.valueOf(response), type));
            }
        };
    }

    /** Turns each known key of the answer into its model. */
    private static SPSuccessListener models(final SPSuccessListener successListener, final SPFailuredListener failuredListener) {
        return new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                JSONObject in = (JSONObject) response;
                JSONObject out = new JSONObject();
                try {
                    put(in, out, "address", SPConsigneeAddress.class);
                    put(in, out, "coupon", new TypeToken<List<SPCoupon>>() {}.getType());
                    put(in, out, "order", SPOrder.class);
                    put(in, out, "store", SPStore.class);
                    put(in, out, "product", SPProduct.class);
                    put(in, out, "user", SPUser.class);
                    put(in, out, "goods", SPFightGroupsGood.class);
                    put(in, out, "follows", new TypeToken<List<SPTeamFollow>>() {}.getType());
                    put(in, out, "cartList", new TypeToken<List<SPProduct>>() {}.getType());
                    put(in, out, "total_price", String.class);
                } catch (Exception e) {
                    failuredListener.onRespone(e.getMessage(), SPBaseRequest.NETWORK_ERROR);
                    return;
                }
                successListener.onRespone(msg, out);
            }
        };
    }

    private static void put(JSONObject in, JSONObject out, String key, Type type) throws Exception {
        if (in != null && in.has(key) && !in.isNull(key)) {
            out.put(key, GSON.fromJson(in.get(key).toString(), type));
        }
    }
}
