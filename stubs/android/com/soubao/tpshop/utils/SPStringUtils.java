/*
 * Stand-in for a utility jar that can't be had, written from the app's callers only.
 */
package com.soubao.tpshop.utils;

public class SPStringUtils {
    /** True for null, "" and blank text. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
