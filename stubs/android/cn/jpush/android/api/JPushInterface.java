/*
 * Stand-in for the JPush push SDK, which can't be had: no push service runs here, so the device
 * has no registration id.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }
}
