/*
 * Forwards each received broadcast to a single listener, along with the string extra stored under
 * the BROADCASTNAME key and the full intent. Broadcasts that arrive before a listener is set are
 * dropped.
 */
package com.pelsanor.mall.broadcaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocalBroadcastReceiver extends BroadcastReceiver {
    private OnBroadCastNameListener onBroadCastNameListener;

    public void setOnBroadCastNameListener(OnBroadCastNameListener onBroadCastNameListener) {
        this.onBroadCastNameListener = onBroadCastNameListener;
    }

    public static String BROADCASTNAME = "broadcastName";
    public static String RELOADACTION = "com.cq.shop.reloadAction";


    @Override
    public void onReceive(Context context, Intent intent) {
        if (onBroadCastNameListener != null) {
            // getStringExtra returns null when the extra is missing, so the listener can receive a
            // null name.
            String broadCastName = intent.getStringExtra(BROADCASTNAME);
            onBroadCastNameListener.onBroadCastName(broadCastName, intent);
        }
    }

    public interface OnBroadCastNameListener {
        void onBroadCastName(String broadCastName, Intent intent);
    }
}
