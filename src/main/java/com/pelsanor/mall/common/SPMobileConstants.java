package com.pelsanor.mall.common;

/**
 * App-wide settings.
 */
public class SPMobileConstants {
    /** The server's address; the app reads it from the string resource server_host at start. */
    public static String BASE_HOST = "http://127.0.0.1:8080";
    /** Mixed into every password before it is hashed and sent. */
    public static final String SP_AUTH_CODE = "pelsanor_mall";
    /** Seconds before the send-code button may be used again. */
    public static final int SMS_TIMEOUT = 60;
    /** Points worth one yuan on an order (the server counts the same). */
    public static final int POINT_RATE = 100;
    /** The app's id with WeChat, for its pay requests. */
    public static final String pluginWeixinAppid = "wx_pelsanor_mall";
}
