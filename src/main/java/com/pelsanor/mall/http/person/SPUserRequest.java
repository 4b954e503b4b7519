/*
 * Wraps the account endpoints of the User controller: each method builds RequestParams from its
 * arguments and posts them with SPBaseRequest.postRequest, and results arrive asynchronously on
 * the two listeners. The two logins and updateUserInfo route success through userListener, which
 * converts the server's JSONObject into an SPUser before the caller sees it; the other calls pass
 * the raw answer on. readChangeIntegral is the only call that transforms an argument before
 * sending, and it can fail before any request is made.
 */
package com.pelsanor.mall.http.person;

import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.model.person.SPUser;
import com.soubao.tpshop.utils.SPJsonUtil;

import com.pelsanor.mall.utils.SPUtils;
import org.json.JSONObject;

/**
 * The user's account on the server: SMS codes, login, password.
 */
public class SPUserRequest {

    /** Sends an SMS code to mobile for scene ("6" login/register, "2" password reset). */
    public static void toSendCode(String type, String scene, String mobile, String verifyCode, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("scene", scene);
        params.put("mobile", mobile);
        params.put("verify_code", verifyCode);
        // All four values are posted as given; this class checks none of them.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "send_validate_code"), params, successListener, failuredListener);
    }

    /** Hands an SPUser; failure -1 unknown account, -2 wrong password. */
    public static void toLoginFromUser(String account, String password, String uniqueId, String pushId, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("username", account);
        params.put("password", password);
        params.put("unique_id", uniqueId);
        params.put("push_id", pushId);
        // Success goes through userListener, so the caller gets an SPUser rather than JSON. The
        // caller's failuredListener is handed to postRequest unwrapped, so server failures such as
        // -1 or -2 reach it as postRequest reports them.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "login"), params, userListener(successListener, failuredListener), failuredListener);
    }

    /** Hands an SPUser; failure -1 unknown phone, -2 wrong code. */
    public static void toLoginFromPhone(String mobile, String code, String uniqueId, String pushId, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("unique_id", uniqueId);
        params.put("push_id", pushId);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "login_phone"), params, userListener(successListener, failuredListener), failuredListener);
    }

    /** Failure -1 unknown phone, -2 wrong code, -3 the passwords differ. */
    public static void toFindPassword(String mobile, String code, String uniqueId, String password, String password2, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("unique_id", uniqueId);
        params.put("password", password);
        params.put("password2", password2);
        // Both passwords are sent as typed, and this method compares nothing, so the -3 mismatch
        // comes from the server's side.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "forgetPassword"), params, successListener, failuredListener);
    }

    /** Saves the logged-in user's nickname, sex (0 secret, 1 male, 2 female) and birthday; hands the SPUser. */
    public static void updateUserInfo(String nickname, int sex, String birthday, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("birthday", birthday);
        // Reuses userListener, so the saved profile arrives as an SPUser built from the answer.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "updateUserInfo"), params, userListener(successListener, failuredListener), failuredListener);
    }

    /** Hands a JSONObject: balance_to_report, report_to_integral. */
    public static void readGetChangeRate(SPSuccessListener successListener, SPFailuredListener failuredListener) {
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "getChangeRate"), new RequestParams(), successListener, failuredListener);
    }

    /** Moves amount between the point accounts (type 1 奖励 to 报单, 2 报单 to 购物); password is the login password. */
    public static void readChangeIntegral(int type, String amount, String password, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        // amount is a String and is posted unparsed, so any check of its number format is left to
        // the server.
        params.put("amount", amount);
        // The password is converted by SPUtils.md5WithAuthCode before posting. If that throws, the
        // failure listener gets the exception's message with SPBaseRequest.NETWORK_ERROR, and the
        // return skips the request, so nothing is sent.
        try {
            params.put("password", SPUtils.md5WithAuthCode(password));
        } catch (Exception e) {
            failuredListener.onRespone(e.getMessage(), SPBaseRequest.NETWORK_ERROR);
            return;
        }
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "changeIntegral"), params, successListener, failuredListener);
    }

    /** Succeeds while the login token is valid. */
    public static void getTokenStatus(SPSuccessListener successListener, SPFailuredListener failuredListener) {
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "getTokenStatus"), new RequestParams(), successListener, failuredListener);
    }

    /**
     * Builds a listener that casts the answer to JSONObject and converts it with
     * SPJsonUtil.fromJsonToModel into an SPUser. A non-object answer, a conversion error, or an
     * exception thrown by the caller's success listener goes to failuredListener with
     * SPBaseRequest.NETWORK_ERROR instead.
     */
    private static SPSuccessListener userListener(final SPSuccessListener successListener, final SPFailuredListener failuredListener) {
        return new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                try {
                    successListener.onRespone(msg, SPJsonUtil.fromJsonToModel((JSONObject) response, SPUser.class));
                } catch (Exception e) {
                    failuredListener.onRespone(e.getMessage(), SPBaseRequest.NETWORK_ERROR);
                }
            }
        };
    }
}
