package com.pelsanor.mall.http.base;

/**
 * Called on the main thread with the server's message and the result part of its answer (a
 * JSONObject, a JSONArray, or the model the request class made of it).
 */
public abstract class SPSuccessListener {
    public abstract void onRespone(String msg, Object response);
}
