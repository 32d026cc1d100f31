/*
 * User adapter that routes login, logout, exit, bill-server, role-data and ID-card-state calls to
 * the shared AliSDK instance. Its constructor is what initializes AliSDK with the activity, so it
 * must be built before any other call that needs the stored activity. Each forwarding method logs
 * a tag and then calls the matching AliSDK method. isSupportMethod answers from a fixed list of
 * method names.
 */
package com.solnelor.sdk;

import android.app.Activity;
import android.util.Log;

import com.uniu.sdk.RoleInfoBean;
import com.uniu.sdk.UniuUserAdapter;
import com.uniu.sdk.utils.Arrays;
import com.uniu.util.utils.UniuSDkLoger;

public class AliUser extends UniuUserAdapter{

    private String appID = null;
    private String appKey = null;
    /**
     * isSupportMethod looks method names up in this list.
     */
    private String[] supportedMethods = {"login", "submitExtraData", "logout","exit","SetBillServer","GetIDCardState"};

    public AliUser(Activity activity) {
        Log.e("MainActivity","AliUser");
        AliSDK.getInstance().initSDK(activity);
    }


    @Override
    public void login() {
        Log.e("MainActivity","Alilogin");
        AliSDK.getInstance().login();
    }

    @Override
    public void logout() {
        UniuSDkLoger.e("MainActivity","Alilogout");
        AliSDK.getInstance().logout();
    }

    @Override
    public void exit() {
        UniuSDkLoger.e("MainActivity","Aliexit");
        AliSDK.getInstance().exit();
    }

    @Override
    public void SetBillServer(String billserver) {
        UniuSDkLoger.e("MainActivity","AliSetBillServer:"+billserver);
        AliSDK.getInstance().SetBillServer(billserver);
    }

    @Override
    public int GetIDCardState()
    {
        // Returns NO_Identity's ordinal until a login succeeds, then Above_Eighteen's.
        return  AliSDK.getInstance().userIdCardState.ordinal();
    }

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }

    @Override
    public void submitExtraData(RoleInfoBean roleInfoBean) {
        // The adapter's own handling runs before the role data is forwarded to UC, and
        // submitGameData forwards only events 0, 1 and 2.
        super.submitExtraData(roleInfoBean);
        UniuSDkLoger.e("MainActivity","AlisubmitExtraData");
        AliSDK.getInstance().submitGameData(roleInfoBean);
    }

}
