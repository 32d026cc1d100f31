// Stand-in for MobSDK: it logs what the app tells it.
package com.mob;

import android.content.Context;
import android.util.Log;

public class MobSDK {
    private static final String TAG = "MobSDK";

    /**
     * appKey and appSecret are ignored here; nothing is set up, only the package name is logged.
     */
    public static void init(Context context, String appKey, String appSecret) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void submitPolicyGrantResult(boolean granted) {
        Log.i(TAG, "submitPolicyGrantResult " + granted);
    }
}
