/*
 * Shows a short toast built from the app's own layout, with its message TextView set to the given
 * text; a null context skips it silently.
 */
package com.pelsanor.mall.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsanor.mall.R;

public class SPDialogUtils {
    public static void showToast(Context context,String result){
        if (context!=null){
            View view= LayoutInflater.from(context).inflate(R.layout.toast,null);
            TextView message= view.findViewById(R.id.message);
            message.setText(result);
            Toast toast=new Toast(context);
            WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            int height=wm.getDefaultDisplay().getHeight();
            // Places the toast one sixth of the display height above the bottom: on a 1920-pixel
            // display it sits 320 pixels up.
            toast.setGravity(Gravity.BOTTOM,0,height/6);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }

    }
}
