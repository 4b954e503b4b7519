/*
 * Wraps the person-centre endpoints: each method packs its arguments into RequestParams and posts
 * them through SPBaseRequest.postRequest to a URL built by SPMobileHttptRequest.getRequestUrl from
 * module, controller and action. Results and errors reach the caller only through the two
 * listeners, asynchronously, and nothing is returned. Most methods hand the server's parsed answer
 * straight to the caller's success listener. getRegion instead wraps that listener so the JSON
 * array is first turned into SPCity models.
 */
package com.pelsanor.mall.http.person;

import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.model.SPCity;
import com.soubao.tpshop.utils.SPJsonUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The person centre's calls.
 */
public class SPPersonRequest {

    /** Hands an Integer: 1 when no account has that name yet, 0 when one has. */
    public static void checkNickname(String nickname, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        // The nickname is posted as given, and the 1 or 0 answer is passed through unchanged.
        RequestParams params = new RequestParams();
        params.put("nickname", nickname);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "checkNickname"), params, successListener, failuredListener);
    }

    /** Hands a JSONObject: bdIntegral, jlIntegral, gwIntegral (the three accounts) and gwCoupon (unused coupons). */
    public static void postIntegral(SPSuccessListener successListener, SPFailuredListener failuredListener) {
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "getIntegral"), new RequestParams(), successListener, failuredListener);
    }

    /** Opens a member account; hands an Integer, 1 when done. */
    public static void addAccount(String name, String idcard, String password, String nickname, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("idcard", idcard);
        params.put("password", password);
        params.put("nickname", nickname);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "addAccount"), params, successListener, failuredListener);
    }

    /** The user's coupons of one kind (0 unused, 1 used, 2 expired), page p: hands a JSONArray. */
    public static void getCouponList(int type, int p, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("p", p);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "getCouponList"), params, successListener, failuredListener);
    }

    /** Hands a List of SPCity: the regions under parentId ("0" the provinces). */
    public static void getRegion(String parentId, final SPSuccessListener successListener, final SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("parent_id", parentId);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Index", "getRegion"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                // Everything that can throw during conversion sits in this try: a response that is
                // not a JSONArray fails the cast, and a malformed element makes getJSONObject or
                // fromJsonToModel throw. An exception from the caller's success listener is caught
                // here too. All of these go to the failure listener with the exception's message
                // and SPBaseRequest.NETWORK_ERROR.
                try {
                    JSONArray array = (JSONArray) response;
                    List<SPCity> cities = new ArrayList<SPCity>();
                    // An empty array yields an empty list, which is still handed to the success
                    // listener; the cities keep the server's order.
                    for (int i = 0; i < array.length(); i++) {
                        cities.add(SPJsonUtil.fromJsonToModel(array.getJSONObject(i), SPCity.class));
                    }
                    successListener.onRespone(msg, cities);
                } catch (Exception e) {
                    failuredListener.onRespone(e.getMessage(), SPBaseRequest.NETWORK_ERROR);
                }
            }
        }, failuredListener);
    }
}
