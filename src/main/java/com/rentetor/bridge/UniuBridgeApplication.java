/*
 * Initialises MobSDK after the base application's onCreate, passing the key and secret from two
 * overridable getters that return null in this class.
 */
package com.rentetor.bridge;

import com.mob.MobSDK;
import com.mob.tools.proguard.ProtectedMemberKeeper;
import com.uniu.sdk.UniuApplication;

public class UniuBridgeApplication extends UniuApplication implements ProtectedMemberKeeper {

    @Override
    public void onCreate() {
        super.onCreate();

        MobSDK.init(this, getAppkey(), getAppSecret());
    }

    protected String getAppkey() {
        return null;
    }

    protected String getAppSecret() {
        return null;
    }
}
