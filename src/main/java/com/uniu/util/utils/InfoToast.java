/*
 * Shows a short toast for a failed request; getInstance builds a new object on every call, so
 * nothing is cached.
 */
package com.uniu.util.utils;

import android.content.Context;
import android.widget.Toast;

public class InfoToast {
    private final Context context;

    private InfoToast(Context context) {
        this.context = context;
    }

    public static InfoToast getInstance(Context context) {
        return new InfoToast(context);
    }

    /**
     * code is the HTTP status, or -1 when the server gave no answer.
     */
    public void ToastHttpError(int code) {
        // The code is put in parentheses at the end of the message, so a transport failure shows
        // -1 and a server error shows, for example, 500.
        Toast.makeText(context, "网络错误，请稍后重试（" + code + "）", Toast.LENGTH_SHORT).show();
    }
}
