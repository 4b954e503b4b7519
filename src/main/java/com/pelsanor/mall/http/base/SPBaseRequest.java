package com.pelsanor.mall.http.base;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.utils.SPCookieUtils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Posts to the server. Every answer is {status, msg, result}: status above 0 hands msg and result
 * to the success listener, anything else hands msg and status to the failure listener. The logged-in
 * user's token goes with every request. Callbacks run on the main thread.
 */
public class SPBaseRequest {
    /** The failure code when the server could not be reached or did not answer with JSON. */
    public static final int NETWORK_ERROR = -1000;

    private static AsyncHttpClient client;

    static AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient();
            SPCookieUtils.setCookie(client);
        }
        return client;
    }

    public static void postRequest(String url, RequestParams params, final SPSuccessListener successListener, final SPFailuredListener failuredListener) {
        if (params == null) {
            params = new RequestParams();
        }
        SPMobileApplication app = SPMobileApplication.getInstance();
        if (app.isLogined()) {
            params.put("token", app.getLoginUser().getToken());
        }
        getClient().post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                handleResponse(responseString, successListener, failuredListener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                failuredListener.onRespone("网络异常,请稍后再试", NETWORK_ERROR);
            }
        });
    }

    static void handleResponse(String body, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (Exception e) {
            failuredListener.onRespone("数据解析异常", NETWORK_ERROR);
            return;
        }
        int status = json.optInt("status", NETWORK_ERROR);
        String msg = json.optString("msg");
        if (status > 0) {
            Object result = json.opt("result");
            successListener.onRespone(msg, result == JSONObject.NULL ? null : result);
        } else {
            failuredListener.onRespone(msg, status);
        }
    }
}
