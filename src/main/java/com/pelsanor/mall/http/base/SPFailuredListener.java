package com.pelsanor.mall.http.base;

import android.app.Activity;

/**
 * Called on the main thread with the server's message and its status (0 or less), or with
 * {@link SPBaseRequest#NETWORK_ERROR} when no answer came.
 */
public abstract class SPFailuredListener {
    protected Activity mActivity;

    public SPFailuredListener() {
    }

    public SPFailuredListener(Activity activity) {
        mActivity = activity;
    }

    public abstract void onRespone(String msg, int errorCode);
}
