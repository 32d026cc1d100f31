/*
 * UniuApplication builds the implementation by reflection in attachBaseContext and calls
 * onProxyAttachBaseContext first, so the later hooks find it already set up.
 */
package com.uniu.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The channel's application proxy: UniuApplication calls each hook from the matching
 * Application callback.
 */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration paramConfiguration);

    void onProxyAttachBaseContext(Context paramContext);

    void onProxyTerminate();
}
