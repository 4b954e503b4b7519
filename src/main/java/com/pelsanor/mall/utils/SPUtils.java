package com.pelsanor.mall.utils;

import com.pelsanor.mall.common.SPMobileConstants;

import java.math.BigInteger;
import java.security.MessageDigest;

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
}
