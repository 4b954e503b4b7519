/*
 * Attaches a PersistentCookieStore built on the application context to the given client, so
 * cookies it receives are stored and sent with later requests.
 */
package com.pelsanor.mall.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.pelsanor.mall.global.SPMobileApplication;

public class SPCookieUtils {
    public static void setCookie(AsyncHttpClient httpClient){
        PersistentCookieStore cookieStore=new PersistentCookieStore(SPMobileApplication.getInstance().getApplicationContext());
        httpClient.setCookieStore(cookieStore);
    }
}
