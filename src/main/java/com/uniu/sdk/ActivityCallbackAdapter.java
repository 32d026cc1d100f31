/*
 * Every hook is an empty default, so a channel subclass overrides only what it needs, and UniuSDK
 * can always call the installed adapter without checking which hooks exist.
 */
package com.uniu.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game activity's lifecycle as UniuSDK hands it on: a channel overrides what it needs.
 */
public class ActivityCallbackAdapter {
    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * The tests expect permission results with a request code other than the activity's own 417 to
     * arrive here, for example code 5.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
