package com.pelsanor.mall.http.person;

import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.model.person.SPUser;
import com.soubao.tpshop.utils.SPJsonUtil;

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
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "send_validate_code"), params, successListener, failuredListener);
    }

    /** Hands an SPUser; failure -1 unknown account, -2 wrong password. */
    public static void toLoginFromUser(String account, String password, String uniqueId, String pushId, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        RequestParams params = new RequestParams();
        params.put("username", account);
        params.put("password", password);
        params.put("unique_id", uniqueId);
        params.put("push_id", pushId);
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
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "User", "forgetPassword"), params, successListener, failuredListener);
    }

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
