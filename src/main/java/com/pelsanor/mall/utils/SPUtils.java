package com.pelsanor.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelsanor.mall.activity.common.SPCommonWebActivity;
import com.pelsanor.mall.activity.shop.SPProductDetailActivity;
import com.pelsanor.mall.activity.shop.SPProductListActivity;
import com.pelsanor.mall.common.SPMobileConstants;
import com.pelsanor.mall.model.SPHomeBanners;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens.
 */
public class SPUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneLegal(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** The md5 (32 lower-case hex digits) of the auth code followed by the password. */
    public static String md5WithAuthCode(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest((SPMobileConstants.SP_AUTH_CODE + text).getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** The server's status when the token is missing or no longer valid. */
    public static final int TOKEN_EXPIRE_STATUS = -100;

    /** A path the server gives relative to itself ("/public/a.jpg") made absolute; absolute URLs, null and "" unchanged. */
    public static String returnHaveHttpoHttps(String url) {
        if (url == null || url.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return SPMobileConstants.BASE_HOST + (url.startsWith("/") ? "" : "/") + url;
    }

    /** The full URL of an image or video the server names; absolute URLs unchanged. */
    public static String getImageUrl(String url) {
        return returnHaveHttpoHttps(url);
    }

    public static Uri getImageUri(Context context, String url) {
        return Uri.parse(url == null ? "" : url);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Milliseconds from startTime to endTime, both in seconds (PHP time). */
    public static long getTimeCount(long startTime, long endTime) {
        return (endTime - startTime) * 1000;
    }

    /** Whether a failure status means the login token is missing or expired. */
    public static boolean isTokenExpire(int status) {
        return status == TOKEN_EXPIRE_STATUS;
    }

    /** A PHP time (seconds) as "yyyy-MM-dd HH:mm:ss". */
    public static String getFullTimeFormPhpTime(long phpTime) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(phpTime * 1000));
    }

    /** Milliseconds as "mm:ss". */
    public static String mills2MinSecond(int mills) {
        int seconds = mills / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Opens what a banner points at: its goods, else its category's goods, else its page. */
    public static void adTopage(Activity activity, SPHomeBanners banner) {
        Intent intent;
        if (!StringUtils.getInstance().isEmpty(banner.getGoodsId())) {
            intent = new Intent(activity, SPProductDetailActivity.class);
            intent.putExtra("goodsID", banner.getGoodsId());
        } else if (banner.getCatId() > 0) {
            intent = new Intent(activity, SPProductListActivity.class);
            intent.putExtra("category_id", banner.getCatId());
        } else if (!StringUtils.getInstance().isEmpty(banner.getAdLink())) {
            intent = new Intent(activity, SPCommonWebActivity.class);
            intent.putExtra("web_title", banner.getAdName());
            intent.putExtra("web_url", banner.getAdLink());
        } else {
            return;
        }
        activity.startActivity(intent);
    }
}
