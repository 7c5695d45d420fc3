/*
 * Wraps one shared OkHttp client for asynchronous GET and JSON POST requests. Callers take the
 * lazily created instance from the synchronized getInstance, optionally build headers with
 * setPostHead, then call the GET or POST method. Both funnel into enqueue, which hands OkHttp's
 * failure and response callbacks straight to the caller's MyNetCall with no processing of status
 * or body.
 */
package com.gl365.android.member.util;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 异步网络请求（okhttp3）；回调在子线程
 */
public class NetUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static NetUtils netUtils;

    private final OkHttpClient client = new OkHttpClient();

    public interface MyNetCall {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }

    public static synchronized NetUtils getInstance() {
        if (netUtils == null) {
            netUtils = new NetUtils();
        }
        return netUtils;
    }

    /**
     * 需要登录身份的请求头：用户令牌放在 token 头里
     */
    public static Map<String, String> setPostHead(Context context, String userToken) {
        Map<String, String> head = new HashMap<>();
        // A null token becomes an empty string because OkHttp's addHeader rejects null values.
        head.put("token", userToken == null ? "" : userToken);
        return head;
    }

    public void getDataAsynFromNet(String url, MyNetCall myNetCall) {
        enqueue(new Request.Builder().url(url).get().build(), myNetCall);
    }

    public void postDataAsynToNet(String url, Map<String, String> head, String json, MyNetCall myNetCall) {
        // The body is always sent with the JSON media type and UTF-8; a null head map simply adds
        // no headers.
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        if (head != null) {
            for (Map.Entry<String, String> entry : head.entrySet()) {
                // addHeader appends, so a name already present on the builder gets a second value
                // rather than being replaced.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        enqueue(builder.build(), myNetCall);
    }

    private void enqueue(Request request, final MyNetCall myNetCall) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myNetCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                myNetCall.success(call, response);
            }
        });
    }
}
