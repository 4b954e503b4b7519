package com.pelsanor.mall.http.base;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.utils.SPCookieUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.entity.AbstractHttpEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.util.EntityUtils;
import okhttp3.MultipartBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;

/**
 * Posts to the server. Every answer is {status, msg, result}: status above 0 hands msg and result
 * to the success listener, anything else hands msg and status to the failure listener. The logged-in
 * user's token goes with every request. Callbacks run on the main thread.
 * The post...(multipart) methods send a multipart/form-data body: the params as form fields, then
 * the given parts; string lists go as repeated fields "name[]".
 */
public class SPBaseRequest {
    /** The failure code when the server could not be reached or did not answer with JSON. */
    public static final int NETWORK_ERROR = -1000;

    private static AsyncHttpClient client;

    static AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient() {
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                               String contentType, ResponseHandlerInterface responseHandler, Context context) {
                    // a context of its own for each request (reading the client's, e.g. its cookies): in the one
                    // shared context, requests at once read each other's connection, released by then, and fail
                    return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
                }
            };
            SPCookieUtils.setCookie(client);
        }
        return client;
    }

    public static void postRequest(String url, RequestParams params, final SPSuccessListener successListener, final SPFailuredListener failuredListener) {
        if (params == null) {
            params = new RequestParams();
        }
        SPMobileApplication app = SPMobileApplication.getInstance();
        if (app.isLogined()) {
            params.put("token", app.getLoginUser().getToken());
        }
        getClient().post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                handleResponse(responseString, successListener, failuredListener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                failuredListener.onRespone("网络异常,请稍后再试", NETWORK_ERROR);
            }
        });
    }

    /** params as form fields, then parts (okhttp3 parts: text or files). */
    public static void postJsonRequest(String url, RequestParams params, List<MultipartBody.Part> parts, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        MultipartBody.Builder builder = formBuilder(params);
        for (MultipartBody.Part part : parts) {
            builder.addPart(part);
        }
        postMultipart(url, builder, successListener, failuredListener);
    }

    /** The file parts alone (e.g. "file[]"). */
    public static void postUpLoadFile(String url, List<MultipartBody.Part> parts, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        postJsonRequest(url, null, parts, successListener, failuredListener);
    }

    /** params plus the uploaded images' URLs as "imgs[]". */
    public static void postPersonRelease(String url, RequestParams params, List<String> imgs, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        MultipartBody.Builder builder = formBuilder(params);
        addList(builder, "imgs[]", imgs);
        postMultipart(url, builder, successListener, failuredListener);
    }

    /** params plus the uploaded images' URLs as "imgs[]", the goods ids as "goods_id[]" and the tags as "tags[]". */
    public static void postPublishArticle(String url, RequestParams params, List<String> imgs, List<String> goodsIds, List<String> tags, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        MultipartBody.Builder builder = formBuilder(params);
        addList(builder, "imgs[]", imgs);
        addList(builder, "goods_id[]", goodsIds);
        addList(builder, "tags[]", tags);
        postMultipart(url, builder, successListener, failuredListener);
    }

    /** A form body holding params' fields (read back from their url-encoded form) and the token. */
    private static MultipartBody.Builder formBuilder(RequestParams params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        try {
            if (params != null) {
                String encoded = EntityUtils.toString(params.getEntity(null), "UTF-8");
                for (String pair : encoded.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        builder.addFormDataPart(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        SPMobileApplication app = SPMobileApplication.getInstance();
        if (app.isLogined()) {
            builder.addFormDataPart("token", app.getLoginUser().getToken());
        }
        return builder;
    }

    private static void addList(MultipartBody.Builder builder, String name, List<String> values) {
        if (values != null) {
            for (String value : values) {
                builder.addFormDataPart(name, value);
            }
        }
    }

    private static void postMultipart(String url, MultipartBody.Builder builder, final SPSuccessListener successListener, final SPFailuredListener failuredListener) {
        MultipartEntity entity = new MultipartEntity(builder.build());
        getClient().post(null, url, entity, entity.getContentType().getValue(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                handleResponse(responseString, successListener, failuredListener);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                failuredListener.onRespone("网络异常,请稍后再试", NETWORK_ERROR);
            }
        });
    }

    /** An okhttp3 multipart body as the loopj client's request body, streamed as it is sent. */
    private static class MultipartEntity extends AbstractHttpEntity {
        private final MultipartBody body;

        MultipartEntity(MultipartBody body) {
            this.body = body;
            setContentType(body.contentType().toString());
        }

        @Override
        public boolean isRepeatable() {
            return true;
        }

        @Override
        public long getContentLength() {
            try {
                return body.contentLength();
            } catch (IOException e) {
                return -1;
            }
        }

        @Override
        public InputStream getContent() throws IOException {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.inputStream();
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            BufferedSink sink = Okio.buffer(Okio.sink(out));
            body.writeTo(sink);
            sink.flush();
        }

        @Override
        public boolean isStreaming() {
            return false;
        }
    }

    static void handleResponse(String body, SPSuccessListener successListener, SPFailuredListener failuredListener) {
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (Exception e) {
            failuredListener.onRespone("数据解析异常", NETWORK_ERROR);
            return;
        }
        int status = json.optInt("status", NETWORK_ERROR);
        String msg = json.optString("msg");
        if (status > 0) {
            Object result = json.opt("result");
            successListener.onRespone(msg, result == JSONObject.NULL ? null : result);
        } else {
            failuredListener.onRespone(msg, status);
        }
    }
}
