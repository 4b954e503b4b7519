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
}
