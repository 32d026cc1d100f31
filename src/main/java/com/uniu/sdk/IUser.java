/*
 * UniuSDK builds the implementation by reflection through an Activity constructor, and
 * GetIDCardState's result goes to the game as an ordinal.
 */
package com.uniu.sdk;

/**
 * The channel's user plug-in. UniuPlatform calls a method only where isSupportMethod names it.
 */
public interface IUser {
    void login();

    void logout();

    void exit();

    void SetBillServer(String billserver);

    int GetIDCardState();

    void submitExtraData(RoleInfoBean roleInfoBean);

    boolean isSupportMethod(String method);
}
