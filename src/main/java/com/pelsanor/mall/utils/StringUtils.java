package com.pelsanor.mall.utils;

/**
 * Null-safe text checks.
 */
public class StringUtils {
    private static final StringUtils INSTANCE = new StringUtils();

    public static StringUtils getInstance() {
        return INSTANCE;
    }

    /** True for null and "". */
    public boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The text, or "" for null, so it can be shown as it is. */
    public String isEmptyValue(String text) {
        return text == null ? "" : text;
    }
}
