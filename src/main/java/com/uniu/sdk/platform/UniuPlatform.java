/*
 * Singleton facade the game reaches through SDKManager.getSDKInterface. Each call looks up the
 * current plug-in from UniuSDK at the time of the call and checks isSupportMethod with its own
 * name. If the check fails, nothing happens, so calls made before init or to a channel without
 * support are dropped quietly. Only GetIDCardState and exitSDK have a fallback.
 */
package com.uniu.sdk.platform;

import android.app.Activity;

import com.uniu.sdk.IPay;
import com.uniu.sdk.IShare;
import com.uniu.sdk.IUser;
import com.uniu.sdk.PayParams;
import com.uniu.sdk.RoleInfoBean;
import com.uniu.sdk.ShareParams;
import com.uniu.sdk.UniuSDK;

/**
 * The game's entry points: each call goes to the channel plug-in that supports it.
 */
public class UniuPlatform {
    private static UniuPlatform instance;

    public static synchronized UniuPlatform getInstance() {
        if (instance == null) {
            instance = new UniuPlatform();
        }
        return instance;
    }

    public void init(Activity activity) {
        UniuSDK.getInstance().init(activity);
    }

    /**
     * The user plug-in where it supports the method, else null.
     */
    private IUser user(String method) {
        IUser user = UniuSDK.getInstance().getUser();
        // A null plug-in (before init) and an unsupported method both come back as null, so each
        // caller needs only one check.
        return user != null && user.isSupportMethod(method) ? user : null;
    }

    public void login() {
        IUser user = user("login");
        if (user != null) {
            user.login();
        }
    }

    public void logout() {
        IUser user = user("logout");
        if (user != null) {
            user.logout();
        }
    }

    public void submitExtraData(RoleInfoBean roleInfoBean) {
        IUser user = user("submitExtraData");
        if (user != null) {
            user.submitExtraData(roleInfoBean);
        }
    }

    public void SetBillServer(String billserver) {
        IUser user = user("SetBillServer");
        if (user != null) {
            user.SetBillServer(billserver);
        }
    }

    /**
     * The ordinal of the channel's ID-card state, or -1 where the channel has none.
     */
    public int GetIDCardState() {
        IUser user = user("GetIDCardState");
        // -1 lies outside the enum's ordinals, so the game can tell "no answer" apart from
        // NO_Identity's 0.
        return user != null ? user.GetIDCardState() : -1;
    }

    public void pay(PayParams params) {
        IPay pay = UniuSDK.getInstance().getPay();
        // Support is asked on every call rather than once, so the plug-in's answer at that moment
        // decides.
        if (pay != null && pay.isSupportMethod("pay")) {
            pay.pay(params);
        }
    }

    public void share(ShareParams params) {
        IShare share = UniuSDK.getInstance().getShare();
        if (share != null && share.isSupportMethod("share")) {
            share.share(params);
        }
    }

    /**
     * The channel's exit where it has one, else the game's own.
     */
    public void exitSDK(UniuExitListener listener) {
        // Exactly one path runs: the channel's exit or listener.onGameExit. The listener must be
        // non-null whenever the channel lacks exit.
        IUser user = user("exit");
        if (user != null) {
            user.exit();
        } else {
            listener.onGameExit();
        }
    }
}
