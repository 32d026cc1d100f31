/*
 * Wraps the UC game SDK behind a lazily created singleton that the channel adapters call for init,
 * login, logout, exit, role reporting and payment. initSDK must run first: it stores the activity
 * that later SDK calls and toasts use, starts SDK init and registers the event receiver. Results
 * come back asynchronously through that receiver, which turns UC events into UniuSDK result codes,
 * login results and logout calls. Payment takes two steps: payOrder posts the order to the
 * configured NotifyUrl to get an accountId and sign, then passes them with the same order values
 * to the UC pay call. The session id captured at login reaches payOrder through mSid.
 */
package com.solnelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.google.gson.Gson;
import com.uniu.sdk.ActivityCallbackAdapter;
import com.uniu.sdk.PayParams;
import com.uniu.sdk.RoleInfoBean;
import com.uniu.sdk.UniuSDK;
import com.uniu.sdk.verify.LoginResult;
import com.uniu.util.http.OkHttpUtil;
import com.uniu.util.listener.HandleResultListener;
import com.uniu.util.utils.InfoToast;
import com.uniu.util.utils.UniuSDkLoger;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class AliSDK {

    private static final String TAG = "com.solnelor.sdk.AliSDK";
    private static final String ERROR_INIT_ACTIVITY_NULL = "activity can not be initialized with null";
    private Activity activity;

    private Context context;
    private boolean isInit = false;
    /**
     * Allows init to be retried once per initSDK call: initSDK clears it, and the init-failure
     * handler sets it before retrying.
     */
    private boolean initRetried = false;
    private static AliSDK aliSDK;

    /**
     * Stays NO_Identity until a login succeeds, when it becomes Above_Eighteen;
     * AliUser.GetIDCardState returns its ordinal.
     */
    public Constants.IDCardState userIdCardState = Constants.IDCardState.NO_Identity;

    private static String NotifyUrl;
    private static String Port;

    static {
        // Read once when the class loads, so UniuSDK's params must already be available when
        // AliSDK is first referenced.
        NotifyUrl = UniuSDK.getInstance().getSDKParams().getString("NotifyUrl");
        Port = UniuSDK.getInstance().getSDKParams().getString("Port");
    }

    private AliSDK() {
    }

    /**
     * Creates the instance on the first call; every adapter class shares it, so the activity,
     * session id and ID card state are common to them.
     */
    public static AliSDK getInstance() {
        if (aliSDK == null) {
            synchronized (AliSDK.class) {
                aliSDK = new AliSDK();
            }
        }
        return aliSDK;
    }


    /**
     * Throws IllegalArgumentException for a null activity before any state is touched.
     */
    public void initSDK(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException(ERROR_INIT_ACTIVITY_NULL);
        }
        this.context = activity;
        this.activity = activity;
        // Clearing the flag here gives each fresh init its own single retry after a failure event.
        initRetried = false;

        AliInit();

    }

    private void AliInit() {
        // The pull-up info comes from the intent that launched the activity and may be null.
        String pullupInfo = getPullupInfo(activity.getIntent());
        ucSdkInit(activity, pullupInfo);
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        // The onDestroy callback unregisters the receiver again, so the receiver lives as long as
        // the game activity.
        UniuSDK.getInstance().setActivityCallback(
                new ActivityCallbackAdapter() {
                    @Override
                    public void onDestroy() {
                        super.onDestroy();
                        unRegisteSDKEventReceiver();
                    }
                });

    }

    /*处理拉起参数*/
    private String getPullupInfo(Intent intent) {
        if (intent == null) {
            return null;
        }
        // Prefers the data URI string; when that is null or empty, falls back to the string extra
        // "data", which may itself be null.
        String uriString = intent.getDataString();
        if (TextUtils.isEmpty(uriString)) {
            uriString = intent.getStringExtra("data");
        }
        return uriString;
    }

    private void ucSdkInit(Activity activity, String pullupInfo) {
        ParamInfo gameParamInfo = new ParamInfo();
        // Integer.valueOf throws NumberFormatException when QDGameAPPID is not a decimal integer,
        // which aborts init.
        gameParamInfo.setGameId(Integer.valueOf(UniuSDK.getInstance().getSDKParams().getString("QDGameAPPID")));

        // Only the exact value "sensorPortrait" selects portrait; any other value, e.g. "portrait"
        // or "landscape", selects landscape.
        if (UniuSDK.getInstance().getSDKParams().getString("Orientation").equals("sensorPortrait")) {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        } else {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        }

        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("pullup_info", pullupInfo);
        // A missing-activity exception is only printed and no result code is reported from here;
        // the init outcome otherwise arrives through events 1 and 2.
        try {
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    public void login() {

        // The login result arrives asynchronously as event 4 or 5. A call the SDK refuses, before
        // init for example, is answered with code 5 at once.
        try {
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            UniuSDK.getInstance().onResult(5, " login sdk failed:" + e);
        } catch (AliNotInitException e) {
            e.printStackTrace();
            UniuSDK.getInstance().onResult(5, " login sdk failed:" + e);
        }
    }

    public void logout() {

        // Exceptions are printed and swallowed, so a refused logout reports nothing to UniuSDK.
        try {
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    public void exit() {
        try {
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submitGameData(RoleInfoBean roleInfoBean) {
        try {
            int Event = roleInfoBean.getEvent();

            // Only events 0, 1 and 2 are forwarded and any other value is ignored; every
            // exception, including one from a null bean, is printed and swallowed.
            if (Event == 1 || Event == 0 || Event == 2) {
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("roleId", roleInfoBean.getRoleId());
                sdkParams.put("roleName", roleInfoBean.getRoleName());
                sdkParams.put("roleLevel", roleInfoBean.getRoleLevel());
                sdkParams.put("roleCTime", roleInfoBean.getCreateRoleTime());
                sdkParams.put("zoneId", roleInfoBean.getServerId());
                sdkParams.put("zoneName", roleInfoBean.getServerName());

                UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void SetBillServer(String billserver)
    {
    }

    /**
     * SDKEventReceiver的生命周期跟随游戏的生命周期
     * 如果游戏界面finish(游戏进程仍存在),则记得调用unRegisteSDKEventReceiver方法
     * 注销SDKEventReceiver
     */
    public void unRegisteSDKEventReceiver() {
        // Called from the onDestroy callback that AliInit installs.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
    }

    SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            isInit = true;
            UniuSDK.getInstance().onResult(1, " init sdk success");
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            UniuSDK.getInstance().onResult(2, " init sdk failed");
            // After reporting the first failure, init is retried once without pull-up info.
            if (!initRetried) {
                // A second failure reports code 2 again but is not retried until initSDK clears
                // the flag.
                initRetried = true;
                ucSdkInit(activity, null);
            }
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // The session id is kept for payOrder, which sends it to the order server as "sid".
            mSid = sid;
            userIdCardState = Constants.IDCardState.Above_Eighteen;        // UC不需要返回身份证，默认18岁
            // The enum ordinal is sent as its decimal string.
            String IDcardState = String.valueOf(userIdCardState.ordinal());
            // The channel id is read from the ChannelId param on each successful login.
            LoginResult loginResult = new LoginResult("", "", get_channel_id(), mSid, IDcardState, "");
            //回调登录到U3d
            UniuSDkLoger.e(AliSDK.TAG, "LoginSucCallU3D" + loginResult.toString());
            UniuSDK.getInstance().onLoginResult(loginResult);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            UniuSDK.getInstance().onResult(5, " login sdk failed:" + msg);
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            // Code 33 is reported only when the SDK supplies an order; a null order triggers no
            // callback.
            if (orderInfo != null) {
                UniuSDK.getInstance().onResult(33, "pay canceled");
            }

        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            UniuSDK.getInstance().onLogout();
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Toast.makeText(context, "logout failed",
                    Toast.LENGTH_SHORT).show();
        }

        @Subscribe(event = 15)
        private void onExit(String msg) {
            // Ends the app's own process at once, with no UniuSDK callback first.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        /**
         *  退出取消通知该事件
         */
        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
        }

        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String msg){
            // An account-switch request is reported to UniuSDK in the same way as a successful
            // logout.
            UniuSDK.getInstance().onLogout();
        }

    };

    //区分点击的连续性
    private long lastPayTime;
    /**
     * Empty until event 4 delivers a session id, so an order placed before login sends an empty
     * sid.
     */
    private String mSid = "";
    public void pay(final PayParams qdpayparam) {
        long time = System.currentTimeMillis();
        // lastPayTime starts at 0, so the first call passes; a call 1500 ms after the last
        // accepted one is dropped with a toast, and a dropped call does not move the 2-second
        // window forward.
        if (time - lastPayTime < 2000) {
            Toast.makeText(activity, "操作过于频繁，请2秒后重试", Toast.LENGTH_SHORT).show();
        } else {
            lastPayTime = time;
            payOrder( qdpayparam);
        }
    }

    private void payOrder(final PayParams qdpayparam) {
        DecimalFormat df = new DecimalFormat(".00");
        // Money is given in hundredths and formatted with two decimals: 1999 gives "19.99", and
        // because the pattern has no integer digit, 50 gives ".50".
        final String mMoney = df.format(Float.valueOf(qdpayparam.getMoney()) / 100);
        // Joins the device, account, role, server and product ids with underscores, e.g.
        // "d1_a2_r3_s4_p5".
        final String mExtStr = qdpayparam.getDeviceId() + "_" + qdpayparam.getAccountId() + "_" + qdpayparam.getRoleId() + "_" + qdpayparam.getServerId() + "_" + qdpayparam.getProductId();
        Map<String, Object> params = new HashMap<>();
        params.put("ctsGetSign", "ctsGetSign");
        params.put("callbackinfo",  mExtStr);
        params.put("amount", mMoney);
        params.put("cporderid",  qdpayparam.getOrderId());
        params.put("sid", mSid);

        try {
            // The server answers either "error" or "accountId@_@sign". Any reply without "@_@" is
            // taken as "error".
            OkHttpUtil.getInstance().doPost(context, NotifyUrl, params, new HandleResultListener() {
                @Override
                public void onSuccess(String result) {
                    if ("error".equals(result) || !result.contains("@_@")) {
                        Toast.makeText(activity, "创建订单失败", Toast.LENGTH_SHORT).show();
                        UniuSDkLoger.e(TAG, "to bill get uc orderInfo error");
                        UniuSDK.getInstance().onResult(11, result);
                    } else {
                        UniuSDkLoger.e(TAG, "respone:" + result);
                        // Limit -1 keeps trailing empty strings, so "acc@_@" still yields two
                        // parts, "acc" and ""; any text after a second "@_@" is dropped.
                        String []resultPrams=result.split("@_@", -1);

                        String accountId = resultPrams[0];
                        String sign = resultPrams[1];

                        SDKParams sdkParams = new SDKParams();
                        // The callback info, amount and order id are the same strings that were
                        // posted to the server to get this sign.
                        sdkParams.put("callbackInfo", mExtStr);
                        sdkParams.put("amount", mMoney);

                        // 对应游戏的订单信息
                        sdkParams.put("cpOrderId", qdpayparam.getOrderId());

                        // 从支付服务器获取的accountId
                        sdkParams.put("accountId", accountId);

                        // 签名方式
                        sdkParams.put("signType", "MD5");
                        // 支付服务器服务端生成的签名值
                        sdkParams.put("sign", sign);
                        UniuSDkLoger.e(TAG, "SDKParams:" + new Gson().toJson(sdkParams));
                        try {
                            // A pay call the SDK refuses is reported as code 11 with "charge
                            // failed".
                            UCGameSdk.defaultSdk().pay(activity, sdkParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UniuSDkLoger.e(TAG, "---------AliSDK---PAY---charge failed - Exception: " + e.toString());
                            UniuSDK.getInstance().onResult(11, "charge failed");
                        }
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onFailure(final int code, Object result) {
                    // Posted to the main thread because it shows a toast and reports to UniuSDK;
                    // the HTTP code goes to InfoToast and code 11 is reported.
                    UniuSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            InfoToast.getInstance(activity).ToastHttpError(code);
                            UniuSDK.getInstance().onResult(11, "服务器断开连接");
                            UniuSDkLoger.e(TAG, "---------AliSDK---PAY--服务器断开连接");
                        }
                    });
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the request is only printed, and no result code
            // reaches UniuSDK.
            e.printStackTrace();
        }
    }


    private String get_channel_id() {
        return UniuSDK.getInstance().getSDKParams().getString("ChannelId"); //渠道id
    }


    public void shareFile(String imgPath, String title, boolean isShowToast) {
    }
}
