/*
 * Reads and writes strings in one private preferences file. getValue returns the given default for
 * a missing key, and saveValue writes with apply, so the disk write happens in the background
 * while a following read already sees the new value.
 */
package com.uniu.util.utils;

import android.content.Context;

/**
 * String values in the app's one preferences file.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "data_miui";

    public static String getValue(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void saveValue(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
