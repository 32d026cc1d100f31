/*
 * Process-wide helper for form POST requests. doPost encodes a parameter map as a URL-encoded form
 * and sends it asynchronously on one shared OkHttpClient; deliver then moves the outcome to the
 * main looper so listener code can touch views. A request that got an HTTP answer reports its
 * status, and a transport failure reports -1 with the exception's message.
 */
package com.uniu.util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.uniu.util.listener.HandleResultListener;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtil {
    private static OkHttpUtil instance;
    /**
     * One client for every call, so connections and threads are shared across requests.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    /**
     * Posts the params as a form; the listener hears onStart, then onSuccess or onFailure, then
     * onFinish, all on the main thread.
     */
    public void doPost(Context context, String url, Map<String, Object> params, final HandleResultListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // String.valueOf turns each value into text; a null value becomes the text null rather
            // than being dropped.
            form.add(param.getKey(), String.valueOf(param.getValue()));
        }
        // Called directly on the caller's thread, before the request is queued; only the later
        // callbacks are posted to the main thread.
        listener.onStart();
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No HTTP answer came: code -1 and the exception message, which String.valueOf
                // turns into the text null when it is null.
                deliver(listener, false, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx status still has its body read and goes to onFailure with the real
                    // code, so a 404 gives onFailure(404, body).
                    deliver(listener, response.isSuccessful(), response.code(), response.body().string());
                } finally {
                    // Closing in finally releases the connection even when reading the body
                    // throws.
                    response.close();
                }
            }
        });
    }

    private void deliver(final HandleResultListener listener, final boolean success, final int code, final String body) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Exactly one of onSuccess or onFailure runs, and onFinish always follows in the
                // same posted task.
                if (success) {
                    listener.onSuccess(body);
                } else {
                    listener.onFailure(code, body);
                }
                listener.onFinish();
            }
        });
    }
}
