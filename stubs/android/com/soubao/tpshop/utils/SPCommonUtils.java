/*
 * Stand-in for a utility jar that can't be had, written from the app's callers only.
 */
package com.soubao.tpshop.utils;

import java.util.Locale;

public class SPCommonUtils {
    /** The size getThumbnail(tpl, goodsId) asks for. */
    private static final int THUMBNAIL_SIZE = 400;

    /** The thumbnail URL of a goods at 400 x 400: see {@link #getThumbnail(String, int, int, String)}. */
    public static String getThumbnail(String tpl, String goodsId) {
        return getThumbnail(tpl, THUMBNAIL_SIZE, THUMBNAIL_SIZE, goodsId);
    }

    /**
     * The thumbnail URL of a goods: tpl holds width and height as %d and the goods id as %s, in
     * that order ("...&width=%d&height=%d&goods_id=%s").
     */
    public static String getThumbnail(String tpl, int width, int height, String goodsId) {
        return String.format(Locale.US, tpl, width, height, goodsId);
    }
}
