package com.pelsanor.mall.http.base;

import com.pelsanor.mall.common.SPMobileConstants;

/**
 * Builds the server's URLs: index.php?m=module&amp;c=controller&amp;a=action.
 */
public class SPMobileHttptRequest {

    public static String getRequestUrl(String m, String c, String a) {
        return SPMobileConstants.BASE_HOST + "/index.php?m=" + m + "&c=" + c + "&a=" + a;
    }

    /** The Mobile module: the pages the server shows in a web view. */
    public static String getRequestUrl(String c, String a) {
        return getRequestUrl("Mobile", c, a);
    }
}
