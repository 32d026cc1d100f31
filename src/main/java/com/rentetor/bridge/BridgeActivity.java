/*
 * Main Unity activity that gates startup on privacy consent and runtime permissions before calling
 * SDKManager.getSDKInterface().init. onCreate registers the activity with SDKManager and checks a
 * stored consent flag: if it is set, getAllPermission runs at once; otherwise MyDialog's privacy
 * dialog is shown. The dialog's value 3 (accept) leads to getAllPermission, while 2 (decline)
 * either ends the process or initialises directly. getAllPermission either initialises immediately
 * or requests permissions, and onRequestPermissionsResult records any denial time before
 * initialising. Lifecycle callbacks forward to UniuSDK before calling super, and audio focus is
 * taken on resume and released on pause.
 */
package com.rentetor.bridge;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mob.MobSDK;
import com.unity3d.player.UnityPlayerActivity;
import com.uniu.sdk.UniuSDK;
import com.uniu.sdk.platform.UniuExitListener;
import com.uniu.sdk.platform.UniuPlatform;
import com.uniu.util.utils.SharedPreferencesUtil;
import com.uniu.util.utils.UniuSDkLoger;

import java.util.ArrayList;
import java.util.List;

public class BridgeActivity extends UnityPlayerActivity {

    private static final String TAG = "BridgeActivity";

    AlertDialog mPermissionDialog;
    /**
     * Marks this activity's own permission request in onRequestPermissionsResult; results with any
     * other code are handed to UniuSDK.
     */
    private int U3DGPREQUESTCODE=417;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKManager.setmContext(this);
        // The stored value must equal the literal that the accept branch of showPrivacyWindow
        // saves; any other value, including the one a decline saves, shows the dialog again.
        String yes_privacy = SharedPreferencesUtil.getValue(this, "yes_privacy", "");
        if(yes_privacy.equals("yes_privacy"))
        {
            MobSDK.submitPolicyGrantResult(true);
            getAllPermission();
        }
        else {
            showPrivacyWindow();
        }
    }
    /**
     * Only logs focus changes; the focus requests in muteAudio need a listener to register with.
     */
    private final AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Log.d(TAG, "onAudioFocusChange focusChange = " + focusChange);
                }
            };

    /**
     * true requests transient audio focus on the music stream, which asks other players to pause
     * briefly; false abandons it. No volume or mute setting is changed. Returns true only when
     * AudioManager reports AUDIOFOCUS_REQUEST_GRANTED.
     */
    public boolean muteAudio(boolean bMute){
        UniuSDkLoger.e("BridgeActivity","muteAudio="+bMute);
        AudioManager m_amAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean result = false;
        int requestResult = -1;
        if (bMute) {
            //request audio mute
            requestResult = m_amAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                result = true;
            } else {
                result = false;
            }
        } else {
            // cancel audio mute
            requestResult = m_amAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
            if (requestResult ==  AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                result = true;
            } else {
                result = false;
            }
        }

        Log.d(TAG, "pauseMusic bMute=" + bMute + " result=" + result);

        return result;
    }
    private void showPrivacyWindow() {
        // MyDialog's privacy dialog reports through sendValue only: 2 from the decline button, and
        // 3 from accept once its checkbox is ticked. It never calls cancel.
        MyDialog myAlertDialog = new MyDialog(BridgeActivity.this);

        myAlertDialog.showYinSiDialog(new MyDialog.OnValueGetLinstener() {
            @Override
            public void cancel(Object obj) {

            }

            @Override
            public void sendValue(int value) {
                switch (value) {
                    case 2:
                        // Declining clears the stored flag, so the privacy dialog appears again on
                        // the next launch.
                        MobSDK.submitPolicyGrantResult(false);
                        // Dismissed here because MyDialog closes the dialog itself only on accept.
                        myAlertDialog.dismiss();
                        SharedPreferencesUtil.saveValue(BridgeActivity.this,"yes_privacy","");
                        String packageName = getPackageName();
                        // For one specific package name a decline ends the process; for every
                        // other package the SDK is initialised without requesting any permission.
                        if(packageName.equals("com.ddianle.lovedance.mi"))
                        {
                            BridgeActivity.this.finish();
                            System.exit(0);
                        }
                        else {
                            SDKManager.getSDKInterface().init(BridgeActivity.this);
                        }
                        break;
                    case 3:
                        // Accepting stores the flag checked in onCreate, so later launches skip
                        // the dialog.
                        MobSDK.submitPolicyGrantResult(true);
                        SharedPreferencesUtil.saveValue(BridgeActivity.this,"yes_privacy","yes_privacy");
                        getAllPermission();
                        break;
                }
            }
        });
    }
    /**
     * Chooses between initialising at once and asking first for storage and phone-state
     * permissions. Below API 23 there are no runtime permissions, so init runs immediately.
     */
    private void getAllPermission() {
        UniuSDkLoger.e("BridgeActivity","getAllPermission=");
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion < Build.VERSION_CODES.M) {
            SDKManager.getSDKInterface().init(BridgeActivity.this);
            return;
        }
        String packageName = getPackageName();
        // A fixed set of package names also skips the permission request and initialises directly.
        if(packageName.equals("com.rentetor.xinwu.pdl")||packageName.equals("com.rentetor.xinwu.mi")||packageName.equals("com.rentetor.xinwu.qihoo")||packageName.equals("com.rentetor.xinwu.nearme.gamecenter"))
        {
            SDKManager.getSDKInterface().init(BridgeActivity.this);
            return;
        }
        // Only these two permissions are checked, and the request below asks for the whole array,
        // including any already granted.
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };

        List<String> permissionList = new ArrayList<>();
        for (int k = 0; k < permissions.length; k++) {
            if (ContextCompat.checkSelfPermission(this, permissions[k]) != PackageManager.PERMISSION_GRANTED) {//选择的 权限没有被允许
                permissionList.add(permissions[k]);
            }
        }
        if (permissionList.size() == 0) {     //说明都允许了
            SDKManager.getSDKInterface().init(BridgeActivity.this);
        } else {  //存在没允许的权限
            // The value holds the millisecond timestamp written by onRequestPermissionsResult
            // after a denial.
            String getValue = SharedPreferencesUtil.getValue(this,"NO_Permissions_time","");
            if(getValue.isEmpty()) { //没有记录过拒绝时间
                if(permissionList.size()>0)
                {
                    // init is not called on this path; it runs in onRequestPermissionsResult once
                    // the user answers.
                    ActivityCompat.requestPermissions(this, permissions, U3DGPREQUESTCODE);
                }

            }
            else{   //已经弹过窗了   判断两天时间到了没有    到了的话再弹
                long  nowTime =System.currentTimeMillis(); //当前时间
                // Values stored here come from onRequestPermissionsResult as currentTimeMillis
                // text, which Long.parseLong reads back.
                long  saveime=Long.parseLong(getValue) ; //保存的时间
                long dvalue = nowTime - saveime;
                // A denial recorded 30 hours ago gives a dvalue of 108,000,000, below the limit,
                // so the game starts without asking. Once the limit is reached, the record is
                // cleared and the request is made again; it is rewritten only if the new answer
                // contains another denial.
                if (dvalue >= 172800000) { //2天时间判断
                    SharedPreferencesUtil.saveValue(this, "NO_Permissions_time", "");
                    if(permissionList.size()>0)
                    ActivityCompat.requestPermissions(this, permissions, U3DGPREQUESTCODE);
                } else {
                    //没到48小时，进行无权限游戏
                    SDKManager.getSDKInterface().init(BridgeActivity.this);
                }
            }
        }
    }

    /**
     * app回到前台
     */
    @Override
    protected void onStart() {
        // After super.onStart, the Unity player is resumed and told the window has focus each time
        // the activity starts.
        UniuSDK.getInstance().onStart();
        super.onStart();
        mUnityPlayer.resume();
        this.onWindowFocusChanged(true);
    }

    /**
     * app离开前台
     */
    @Override
    public void onPause() {
        UniuSDK.getInstance().onPause();
        super.onPause();
        // Releases the audio focus taken in onResume when the activity leaves the foreground.
        muteAudio(false);

    }

    /**
     * Activity对用户可见
     */
    @Override
    public void onResume() {
        UniuSDK.getInstance().onResume();
        super.onResume();
        // Takes transient audio focus each time the activity returns to the foreground; onPause
        // gives it back.
        muteAudio(true);
    }

    /**
     * activity不再可见
     */
    @Override
    public void onStop() {
        UniuSDK.getInstance().onStop();
        super.onStop();

    }

    /**
     * activity被重启
     */
    @Override
    public void onRestart() {
        UniuSDK.getInstance().onRestart();
        super.onRestart();
    }


    /**
     * activity关闭
     */
    @Override
    protected void onDestroy() {
        UniuSDK.getInstance().onDestroy();
        super.onDestroy();

    }

    /**
     * activity实例重用（singleTask/singleTop）
     * @param intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        UniuSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * 启动的Activity返回结果时回调
     * @param requestCode 你的请求码
     * @param resultCode 结果码
     * @param data 返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UniuSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 屏幕方向
     * @param newConfig new configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        UniuSDK.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }



    /**
     * 按键回调，返回键弹出退出流程
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handed to the platform's exit flow; onGameExit is empty, so this
        // activity takes no exit action of its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UniuPlatform.getInstance().exitSDK(new UniuExitListener() {
                @Override
                public void onGameExit() {

                }
            });
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 权限的回调
     * @param requestCode 请求码
     * @param permissions 权限
     * @param grantResults 结果值
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UniuSDkLoger.e("BridgeActivity","requestCode="+requestCode);
        // Only this activity's own request code is handled here; every other result goes to
        // UniuSDK.
        if (requestCode == U3DGPREQUESTCODE) {
            boolean hasPermissdenied=false;
            // A single denied entry is enough to record the time and show the settings prompt; an
            // empty grantResults counts as no denial.
            for (int i = 0; i < grantResults.length; i++) {
                if(grantResults[i] == PackageManager.PERMISSION_DENIED)
                {
                    hasPermissdenied=true;
                    break;
                }
            }
            if(hasPermissdenied){
                String time=""+System.currentTimeMillis();
                SharedPreferencesUtil.saveValue(BridgeActivity.this, "NO_Permissions_time",time);
                showPermissionDialog();
            }
                // Runs whether or not anything was denied, so SDK initialisation follows every
                // answer to this request.
                SDKManager.getSDKInterface().init(BridgeActivity.this);


        } else {
            UniuSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 没有开启权限，跳转设置界面
     */
    private void showPermissionDialog() {
        // The dialog is built on first use and then reused; its positive button opens this app's
        // system details page, where permissions can be granted by hand.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("权限已被禁用，会影响部分游戏功能，请到设置页面手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.dismiss();
                            // A package: URI carrying the app's own package name selects its entry
                            // in the settings screen.
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.dismiss();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }
}
