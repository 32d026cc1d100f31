/*
 * Implements the application lifecycle listener with callbacks that only log their own name under
 * the tag "MainActivityApplication". None keeps state or uses its Configuration or Context
 * argument, and the empty constructor does no setup.
 */
package com.solnelor.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.uniu.sdk.IApplicationListener;
import com.uniu.util.utils.UniuSDkLoger;

public class AliProxyApplication implements IApplicationListener{
    public AliProxyApplication() {

    }

    @Override
    public void onProxyCreate() {
        UniuSDkLoger.e("MainActivityApplication", "onProxyCreate");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration paramConfiguration) {
        UniuSDkLoger.e("MainActivityApplication", "onProxyConfigurationChanged");

    }

    @Override
    public void onProxyAttachBaseContext(Context paramContext) {
        UniuSDkLoger.e("MainActivityApplication", "onProxyAttachBaseContext");

    }

    @Override
    public void onProxyTerminate() {
        UniuSDkLoger.e("MainActivityApplication", "onProxyTerminate");

    }
}
