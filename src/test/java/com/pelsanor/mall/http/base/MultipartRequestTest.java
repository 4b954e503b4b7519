/*
 * Exercises the app's upload and publish requests against the test server from MallTestBase,
 * logging in before each test. Each test hands the shared ok and fail listeners to a request and
 * waits with idleUntil until one of them has filled answer. The upload test then fetches the
 * returned URL and compares its bytes with what was sent. The publish test reads back the form
 * fields echoed by a test route.
 */
package com.pelsanor.mall.http.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartRequestTest extends MallTestBase {
    /**
     * Written by whichever listener fires: the parsed response on success, or "failed <code>
     * <msg>" on failure. JUnit makes a new instance per test, so it starts null in each.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    private final SPSuccessListener ok = new SPSuccessListener() {
        @Override
        public void onRespone(String msg, Object response) {
            answer.set(response);
        }
    };
    private final SPFailuredListener fail = new SPFailuredListener() {
        @Override
        public void onRespone(String msg, int errorCode) {
            answer.set("failed " + errorCode + " " + msg);
        }
    };

    @Before
    public void login() throws Exception {
        // The success listener stores the user as the application's login user;
        // paramsListsAndTokenTravelAsFormFields later expects that user's token among the posted
        // fields.
        SPUserRequest.toLoginFromUser("testuser01", SPUtils.md5WithAuthCode("123456"), "", "", new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                SPMobileApplication.getInstance().setLoginUser((SPUser) response);
            }
        }, fail);
        // Stops waiting once logged in, or once the fail listener has put its message into answer.
        idleUntil(() -> SPMobileApplication.getInstance().isLogined() || answer.get() != null);
    }

    @Test
    public void uploadedFileComesBackAsAUrlServingItsBytes() throws Exception {
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 0, 13, 10, 45, 45};
        File file = new File(SPMobileApplication.getInstance().getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), bytes);
        // Sent under the field name file[] with the file name photo.jpg; the served copy is then
        // expected to come back as image/jpeg.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file[]", file.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));

        SPBaseRequest.postUpLoadFile(SPMobileHttptRequest.getRequestUrl("api", "Release", "upload"),
                Collections.singletonList(part), ok, fail);
        idleUntil(() -> answer.get() != null);

        // The response is expected to be a JSONArray with one item per uploaded part; a failure
        // string in answer would make this cast throw.
        JSONObject item = ((JSONArray) answer.get()).getJSONObject(0);
        assertEquals("success", item.getString("status"));
        HttpURLConnection conn = (HttpURLConnection) new URL(item.getString("url")).openConnection();
        assertEquals("image/jpeg", conn.getContentType());
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[256];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            assertArrayEquals(bytes, out.toByteArray());
        }
    }

    @Test
    public void paramsListsAndTokenTravelAsFormFields() throws Exception {
        server.route("test/echo/params", r -> r.params);
        RequestParams params = new RequestParams();
        // Spaces, & and = must be encoded in a form body; the check below expects exactly one
        // intact value, not a value split at those characters.
        params.put("title", "春天 & 花=开");
        params.put("type", 0);

        SPBaseRequest.postPublishArticle(SPMobileHttptRequest.getRequestUrl("test", "echo", "params"), params,
                Arrays.asList("http://a/1.jpg", "http://a/2.jpg"), Collections.singletonList("7"), Collections.<String>emptyList(), ok, fail);
        idleUntil(() -> answer.get() != null);

        JSONObject echo = (JSONObject) answer.get();
        assertEquals("[\"春天 & 花=开\"]", echo.getJSONArray("title").toString());
        // The int 0 arrives as the text "0".
        assertEquals("0", echo.getJSONArray("type").getString(0));
        assertEquals(2, echo.getJSONArray("imgs[]").length());
        assertEquals("7", echo.getJSONArray("goods_id[]").getString(0));
        // The token is not in params, so postPublishArticle must add it from the login user.
        assertEquals(SPMobileApplication.getInstance().getLoginUser().getToken(), echo.getJSONArray("token").getString(0));
    }
}
