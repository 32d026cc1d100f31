/*
 * OkHttpUtil.doPost calls onStart once, then exactly one of onSuccess or onFailure, then onFinish.
 */
package com.uniu.util.listener;

/**
 * The steps of one HTTP request, each called on the main thread.
 */
public interface HandleResultListener {
    void onStart();

    void onSuccess(String result);

    /**
     * code is the HTTP status, or -1 when no answer came.
     */
    void onFailure(int code, Object result);

    void onFinish();
}
