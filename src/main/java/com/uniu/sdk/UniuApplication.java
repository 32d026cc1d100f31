/*
 * Starts the SDK before anything else in the process. attachBaseContext loads the settings file
 * and creates the proxy class named by ApplicationProxy; after that, each Application callback
 * calls super first and then the matching proxy hook.
 */
package com.uniu.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Loads the SDK settings and hands each Application callback to the proxy the settings name.
 */
public class UniuApplication extends Application {
    private IApplicationListener proxy;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        UniuSDK sdk = UniuSDK.getInstance();
        // Must come before newPlugin, which reads the proxy's class name from the settings loaded
        // here.
        sdk.loadSDKParams(base);
        try {
            proxy = (IApplicationListener) sdk.newPlugin("ApplicationProxy");
        } catch (ReflectiveOperationException e) {
            // Rethrown unchecked, so a wrong class name stops the app at start instead of leaving
            // proxy null for onCreate.
            throw new IllegalStateException("cannot make the application proxy", e);
        }
        proxy.onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        proxy.onProxyCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        proxy.onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        proxy.onProxyTerminate();
    }
}
