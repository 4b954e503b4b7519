/*
 * Reacts only to intents whose action equals "com.pelsanor.mall.login_change" and then calls the
 * listener's OnLoginChange, which passes no data. Other actions are ignored, and so are broadcasts
 * that arrive while no listener is set.
 */
package com.pelsanor.mall.broadcaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoginBroadcastReceiver extends BroadcastReceiver {
    private OnLoginChangeListener onLoginChangeListener;

    public void setOnLoginChangeListener(OnLoginChangeListener onLoginChangeListener) {
        this.onLoginChangeListener = onLoginChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The action must match the sender's string exactly, since equals is case-sensitive.
        if (intent.getAction().equals("com.pelsanor.mall.login_change")) {
            if (onLoginChangeListener != null) {
                onLoginChangeListener.OnLoginChange();
            }
        }
    }

    public interface OnLoginChangeListener {
        void OnLoginChange();
    }
}
