/*
 * Lazily created singleton that sends GET requests with params added as query parameters, and
 * posts every outcome to the main thread. Non-2xx responses, network errors and errors while
 * building the request all end in onFailure. Success passes the body as both result and tag.
 */
package com.sp.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 封装:参数拼在地址上,回调在主线程,成功时 result 与 tag 都是响应正文
 */
public class OkHttp {
    private static OkHttp instance;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized OkHttp getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttp();
        }
        return instance;
    }

    public void get(String url, OkHttpParams params, final OKHttpCallback callBack) {
        try {
            // HttpUrl.parse returns null for an invalid or non-http URL. newBuilder then throws
            // NullPointerException, which the catch below reports as a failure.
            HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Values go through String.valueOf, so null becomes "null" and a number its
                // decimal text; for example, service_id 5 becomes "5".
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            mClient.newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(callBack, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Read before the status check so the error message can include the body;
                    // string() also closes the body.
                    final String body = response.body().string();
                    if (!response.isSuccessful()) {
                        fail(callBack, new IOException("HTTP " + response.code() + ": " + body));
                        return;
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The same body is passed twice; JsonCallback parses only the first
                            // argument.
                            callBack.onSuccess(body, body);
                        }
                    });
                }
            });
        } catch (final Exception e) {
            fail(callBack, e);
        }
    }

    /**
     * Failures are posted as well, so callbacks never run on OkHttp's worker thread.
     */
    private void fail(final OKHttpCallback callBack, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e);
            }
        });
    }
}
