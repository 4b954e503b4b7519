/*
 * Stand-in for the QQ and WeChat sign-in SDKs, which can't be had: no QQ or WeChat app is signed
 * in on this device, so every sign-in answers "not signed in".
 */
package social;

import android.app.Activity;

public class SocialSignIn {
    public static final String QQ = "QQ";
    public static final String WECHAT = "微信";

    /** The open id of the account signed in on platform, or null when none is. */
    public static String signIn(Activity activity, String platform) {
        return null;
    }
}
