/*
 * Makes a random UUID as the captcha id, downloads that captcha's image on a new thread and posts
 * the bitmap to the view on the main thread. The id is returned at once, before the image arrives.
 */
package com.pelsanor.mall.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.pelsanor.mall.common.SPMobileConstants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * The picture captcha the server draws; its answer is sent with the id it was drawn for.
 */
public class SPCaptchaUtils {

    /** Shows a new captcha in view and returns its id. */
    public static String loadCaptcha(final ImageView view) {
        // A new id on every call, so loading again replaces both the image and the id the caller
        // has to send.
        final String uniqueId = UUID.randomUUID().toString();
        final String url = SPMobileConstants.BASE_HOST + "/captcha?unique_id=" + uniqueId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // A failure is only logged: the view keeps its old image while the caller
                    // already holds the new id.
                    e.printStackTrace();
                }
            }
        }).start();
        return uniqueId;
    }
}
