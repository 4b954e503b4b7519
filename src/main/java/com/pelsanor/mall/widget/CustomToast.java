package com.pelsanor.mall.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanor.mall.R;

/**
 * A toast with an icon above its text, shown in the middle of the screen. A new one replaces the
 * one still showing.
 */
public class CustomToast {
    private static CustomToast customToast;
    private Toast toast;

    public static CustomToast getToast() {
        if (customToast == null) {
            customToast = new CustomToast();
        }
        return customToast;
    }

    /** A null context shows nothing. */
    public void ToastShow(Context context, String text, int iconRes) {
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        ((ImageView) view.findViewById(R.id.custom_toast_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.message)).setText(text);
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
