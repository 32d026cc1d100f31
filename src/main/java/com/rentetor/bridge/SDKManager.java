/*
 * Static bridge the Unity side calls: it keeps a Context handed in by setmContext, hands out the
 * UniuPlatform singleton, and forwards each channel message by method name to the one Unity game
 * object called SDKManager.
 */
package com.rentetor.bridge;

import android.content.Context;

import com.unity3d.player.UnityPlayer;
import com.uniu.sdk.platform.UniuPlatform;

/**
 * What the Unity game reaches: the SDK's entry points, and the one game object that hears the
 * SDK's messages.
 */
public class SDKManager {
    private static final String GAME_OBJECT = "SDKManager";
    /**
     * Null until setmContext runs; PreferencesUtil reads it, so setmContext must come first.
     */
    private static Context mContext;

    public static void setmContext(Context context) {
        mContext = context;
    }

    public static Context getmContext() {
        return mContext;
    }

    public static UniuPlatform getSDKInterface() {
        return UniuPlatform.getInstance();
    }

    public static void sendUnityMessage(String method, String msg) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, msg);
    }
}
