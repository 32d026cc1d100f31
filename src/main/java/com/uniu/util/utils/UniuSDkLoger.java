/*
 * Sends every message to the Android log at error level, whatever its importance.
 */
package com.uniu.util.utils;

import android.util.Log;

public class UniuSDkLoger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
