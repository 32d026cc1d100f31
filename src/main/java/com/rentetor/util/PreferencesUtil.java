/*
 * Reads and writes string preferences through SharedPreferencesUtil with the Context stored in
 * SDKManager, so SDKManager.setmContext must have run before either call.
 */
package com.rentetor.util;

import com.rentetor.bridge.SDKManager;
import com.uniu.util.utils.SharedPreferencesUtil;

/**
 * The app's preferences through the game activity's context; an unset key reads as "".
 */
public class PreferencesUtil {
    public static String get(String key) {
        return SharedPreferencesUtil.getValue(SDKManager.getmContext(), key, "");
    }

    public static void save(String key, String value) {
        SharedPreferencesUtil.saveValue(SDKManager.getmContext(), key, value);
    }
}
