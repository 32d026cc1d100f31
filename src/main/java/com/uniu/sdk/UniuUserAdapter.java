/*
 * Empty IUser base for channel plug-ins. Because isSupportMethod answers false for every name,
 * UniuPlatform skips all of these defaults until a subclass both overrides a method and names it
 * there.
 */
package com.uniu.sdk;

import com.uniu.util.utils.UniuSDkLoger;

/**
 * The base of a channel's user plug-in: each call does nothing until the channel overrides it.
 */
public abstract class UniuUserAdapter implements IUser {
    @Override
    public void login() {
    }

    @Override
    public void logout() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void SetBillServer(String billserver) {
    }

    @Override
    public int GetIDCardState() {
        // 0 is NO_Identity's ordinal.
        return 0;
    }

    @Override
    public void submitExtraData(RoleInfoBean roleInfoBean) {
        UniuSDkLoger.e("UniuUserAdapter", "submitExtraData event=" + roleInfoBean.getEvent());
    }

    @Override
    public boolean isSupportMethod(String method) {
        return false;
    }
}
