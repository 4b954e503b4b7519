package com.pelsanor.mall.http.person;

import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;

/**
 * The person centre's calls.
 */
public class SPPersonRequest {

    /** Hands an Integer: 1 when no account has that name yet, 0 when one has. */
    public static void checkNickname(String nickname, SPSuccessListener successListener, SPFailuredListener failuredListener) {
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
}
