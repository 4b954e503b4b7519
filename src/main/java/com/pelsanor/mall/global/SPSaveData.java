package com.pelsanor.mall.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept on the device, in one shared-preferences file.
 */
public class SPSaveData {
    private static final String FILE_NAME = "pelsanor_mall";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /** A null value removes the key. */
    public static void putValue(Context context, String key, String value) {
        if (value == null) {
            prefs(context).edit().remove(key).apply();
        } else {
            prefs(context).edit().putString(key, value).apply();
        }
    }
}
