/*
 * Process-wide singleton at the centre of the SDK. UniuApplication fills sdkParams from the
 * settings file in the assets. init then builds the user, pay and share plug-ins from class names
 * in those settings, and UniuPlatform reads them back through the getters. The game activity
 * forwards its lifecycle here and each call goes to the current ActivityCallbackAdapter. onResult,
 * onLoginResult and onLogout turn channel outcomes into messages for the Unity game object through
 * SDKManager.
 */
package com.uniu.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.rentetor.bridge.SDKManager;
import com.uniu.sdk.verify.LoginResult;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Holds the SDK settings and the channel's plug-ins, hands the game activity's lifecycle to the
 * channel, and sends the channel's results to the game.
 */
public class UniuSDK {
    private static final String CONFIG_FILE = "uniu_config.properties";
    private static UniuSDK instance;

    /**
     * Holds every setting as a string; getSDKParams returns this same Bundle, so a change made by
     * any caller is seen by all.
     */
    private final Bundle sdkParams = new Bundle();
    /**
     * Bound to the main looper when it is built, so runOnMainThread works from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // does nothing until the channel sets its own
    private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();
    private IUser user;
    private IPay pay;
    private IShare share;

    /**
     * Creates the single instance on first use; synchronized so that two threads cannot each build
     * one.
     */
    public static synchronized UniuSDK getInstance() {
        if (instance == null) {
            instance = new UniuSDK();
        }
        return instance;
    }

    /**
     * Reads the settings file from the assets; UniuApplication calls it when the app starts.
     */
    void loadSDKParams(Context context) {
        Properties properties = new Properties();
        // A missing or unreadable file is fatal, because no plug-in class can be chosen without
        // it.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
        }
        // If the file repeats a key, Properties has kept only the last value by this point.
        for (String key : properties.stringPropertyNames()) {
            sdkParams.putString(key, properties.getProperty(key));
        }
    }

    public Bundle getSDKParams() {
        return sdkParams;
    }

    /**
     * Makes the plug-ins the settings name; the user plug-in's constructor inits the channel.
     */
    public void init(Activity activity) {
        try {
            // Only the user plug-in takes the Activity, through a public one-argument constructor;
            // pay and share need a public no-argument one through newPlugin. If a later step
            // fails, the plug-ins made before it stay set.
            user = (IUser) Class.forName(sdkParams.getString("UserPlugin"))
                    .getConstructor(Activity.class).newInstance(activity);
            pay = (IPay) newPlugin("PayPlugin");
            share = (IShare) newPlugin("SharePlugin");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make the SDK plug-ins", e);
        }
    }

    /**
     * Shared with UniuApplication: it looks up the class named by the given setting and calls its
     * public no-argument constructor.
     */
    Object newPlugin(String key) throws ReflectiveOperationException {
        return Class.forName(sdkParams.getString(key)).getConstructor().newInstance();
    }

    /**
     * Null until init has run.
     */
    public IUser getUser() {
        return user;
    }

    public IPay getPay() {
        return pay;
    }

    public IShare getShare() {
        return share;
    }

    /**
     * Replaces the adapter outright, so only one adapter hears the lifecycle at a time; it must
     * not be null, because every lifecycle call uses it.
     */
    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void onStart() {
        activityCallback.onStart();
    }

    public void onPause() {
        activityCallback.onPause();
    }

    public void onResume() {
        activityCallback.onResume();
    }

    public void onStop() {
        activityCallback.onStop();
    }

    public void onRestart() {
        activityCallback.onRestart();
    }

    public void onDestroy() {
        activityCallback.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        activityCallback.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        activityCallback.onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Sends {"code":..,"msg":..} to the game's OnResult.
     */
    public void onResult(int code, String msg) {
        // LinkedHashMap keeps code before msg, so onResult(1, "ok") sends {"code":1,"msg":"ok"}
        // and the JSON always starts with the code.
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        SDKManager.sendUnityMessage("OnResult", new Gson().toJson(result));
    }

    public void onLoginResult(LoginResult loginResult) {
        // Gson writes LoginResult's private fields under their own names (userId, userName,
        // channelId, token, idCardState, extension) and leaves out any that are null.
        SDKManager.sendUnityMessage("OnLoginResult", new Gson().toJson(loginResult));
    }

    public void onLogout() {
        // Carries no payload: the empty string is sent as the message.
        SDKManager.sendUnityMessage("OnLogout", "");
    }

    /**
     * Posts rather than runs, so even a call made on the main thread runs later, after the current
     * message is done.
     */
    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
