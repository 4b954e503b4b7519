package com.pelsanor.mall.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes and the navigation bar.
 */
public class ScreentUtil {
    private static ScreentUtil instance;

    public static ScreentUtil getInstance() {
        if (instance == null) {
            instance = new ScreentUtil();
        }
        return instance;
    }

    /** Width in px. */
    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height in px of the part apps draw in (without the navigation bar). */
    public int getPhoneHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Whether the device shows a navigation bar on screen. */
    public boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** The navigation bar's height in px: the whole display less the part apps draw in. */
    public int getVirtualBarHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics real = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(real);
        return Math.max(0, real.heightPixels - getPhoneHeight(context));
    }
}
