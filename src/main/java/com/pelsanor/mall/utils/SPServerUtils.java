package com.pelsanor.mall.utils;

import com.pelsanor.mall.common.SPMobileConstants;

/**
 * Values the server side sets for the client.
 */
public class SPServerUtils {

    /** Seconds of the send-code countdown. */
    public static int getSmsTimeOut() {
        return SPMobileConstants.SMS_TIMEOUT;
    }

    /** Points worth one yuan on an order. */
    public static int getPointRate() {
        return SPMobileConstants.POINT_RATE;
    }
}
