/*
 * Robolectric tests of BridgeActivity's start-up: the privacy dialog and its consent flag, the
 * permission request under code 417 with its 48-hour quiet period after a denial, permission
 * results with other codes, the permission explanation dialog, audio focus, the back-key exit, and
 * teardown. Consent and the denial time live in the shared preferences file, and sent checks what
 * has gone to the game.
 */
package com.rentetor.bridge;

import static com.rentetor.bridge.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.uniu.sdk.ActivityCallbackAdapter;
import com.uniu.sdk.UniuSDK;
import com.uniu.util.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeActivityTest {
    /**
     * The start of the JSON that UniuSDK.onResult builds for code 1; since LinkedHashMap puts code
     * first, the prefix matches whatever the msg is.
     */
    private static final String INIT_DONE = "OnResult({\"code\":1";

    @After
    public void closePrivacyDialog() {
        // The privacy dialog is static: one left open would keep the next test's from showing.
        new MyDialog(app()).dismiss();
    }

    /**
     * Reads the consent key from the file SharedPreferencesUtil uses; "" means no consent is
     * stored.
     */
    private static String consent() {
        return SharedPreferencesUtil.getValue(app(), "yes_privacy", "");
    }

    @Test
    public void acceptNeedsTheCheckboxThenSavesConsentAndAsksPermissions() {
        BridgeActivity activity = launch(false, false);
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The first press comes with the box unticked: a toast asks the player to read and tick
        // the policy, the dialog stays open, and no permission is requested.
        privacy.findViewById(R.id.btn_yes).performClick();
        assertEquals("请仔细阅读并勾选同意隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(privacy.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        ((CheckBox) privacy.findViewById(R.id.checkbox)).setChecked(true);
        // Once the box is ticked, accepting closes the dialog, stores the key's own name as its
        // value, and asks for permissions with request code 417.
        privacy.findViewById(R.id.btn_yes).performClick();
        assertFalse(privacy.isShowing());
        assertEquals("yes_privacy", consent());
        assertEquals(417, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void declineClearsConsentAndStillInits() {
        // A stale non-empty value shows that declining clears consent back to "", rather than only
        // leaving it unset.
        SharedPreferencesUtil.saveValue(app(), "yes_privacy", "no");
        launch(false, false);
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.btn_no).performClick();
        idle();
        assertFalse(privacy.isShowing());
        assertEquals("", consent());
        // Declining does not hold the game back: init still reports code 1.
        assertTrue(sent(INIT_DONE));
    }

    @Test
    public void policyTitleOpensTheWebPanelAndBackReturns() {
        launch(false, false);
        Dialog privacy = ShadowDialog.getLatestDialog();
        View text = privacy.findViewById(R.id.lv_yinsi);
        View web = privacy.findViewById(R.id.permis_lv);
        // The dialog text names the policy between 《》 title marks, and tapping the title swaps the
        // text panel for the web panel.
        assertTrue(((TextView) privacy.findViewById(R.id.text_yinsi)).getText().toString().contains("《隐私政策》"));
        privacy.findViewById(R.id.text_yinsizhengce).performClick();
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        // Only the scheme is checked, so the policy address can change without failing this check.
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.permis_web)).getLastLoadedUrl().startsWith("https://"));
        // web_back brings back the text panel and hides the web panel.
        privacy.findViewById(R.id.web_back).performClick();
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void storedConsentWithPermissionsGrantedInitsAtOnce() {
        BridgeActivity activity = launch(true, true);
        // With consent stored and permissions granted, no request is made, and init completes
        // during launch without idle.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(sent(INIT_DONE));
    }

    @Test
    public void aDenialIsStoredAndQuietsTheRequestFor48Hours() {
        BridgeActivity activity = launch(true, false);
        // Missing permissions hold init back until the result arrives.
        assertFalse(sent(INIT_DONE));
        // One denial among the results counts as a refusal; here the second of the two is denied.
        activity.onRequestPermissionsResult(417, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(sent(INIT_DONE));
        // The denial time is stored as text under NO_Permissions_time, and an AlertDialog sends
        // the player to the settings page.
        assertFalse(SharedPreferencesUtil.getValue(app(), "NO_Permissions_time", "").isEmpty());
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertEquals("权限已被禁用，会影响部分游戏功能，请到设置页面手动授予", shadowOf(settings).getMessage().toString());

        // A relaunch inside the window requests nothing.
        activity = launch(true, false);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // 49 hours is 176,400,000 ms, one hour past the 48-hour window; the L keeps the product in
        // long arithmetic.
        long hours49 = 49L * 60 * 60 * 1000;
        SharedPreferencesUtil.saveValue(app(), "NO_Permissions_time", "" + (System.currentTimeMillis() - hours49));
        activity = launch(true, false);
        // Once the window has passed, the request is made again and the stored time is cleared to
        // "".
        assertEquals(417, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("", SharedPreferencesUtil.getValue(app(), "NO_Permissions_time", ""));
    }

    @Test
    public void otherRequestCodesGoToTheSdkCallback() {
        BridgeActivity activity = launch(true, true);
        List<Integer> heard = new ArrayList<>();
        // Replacing the SDK's adapter lets the test see what the activity forwards.
        UniuSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                heard.add(requestCode);
            }
        });
        // Code 5 is not the activity's own 417, so it is handed on once and unchanged.
        activity.onRequestPermissionsResult(5, PERMISSIONS, new int[]{0, 0});
        assertEquals(List.of(5), heard);
    }

    @Test
    public void permissionDialogShowsTheTextOfItsType() {
        BridgeActivity activity = launch(true, true);
        // Types 0, 1 and 2 each have a string resource; index 3 passes type 7 to check the generic
        // text shown for a type without one.
        String[] texts = {activity.getString(R.string.uniu_permission_file),
                activity.getString(R.string.uniu_permission_camera),
                activity.getString(R.string.uniu_permission_copy), "游戏需要以下权限才能正常运行。"};
        for (int type = 0; type < texts.length; type++) {
            List<Integer> values = new ArrayList<>();
            new MyDialog(activity).showCameraDialog(type == 3 ? 7 : type, new MyDialog.OnValueGetLinstener() {
                @Override
                public void cancel(Object obj) {
                }

                @Override
                public void sendValue(int value) {
                    values.add(value);
                }
            });
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(texts[type], ((TextView) dialog.findViewById(R.id.text_permission)).getText().toString());
            // Even indexes press yes and odd ones press no. Yes reports 3 to sendValue whatever
            // the type, no reports nothing, and both close the dialog: index 1 gives an empty
            // list, index 2 gives [3].
            dialog.findViewById(type % 2 == 0 ? R.id.btn_yes : R.id.btn_no).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(type % 2 == 0 ? List.of(3) : List.of(), values);
        }
    }

    @Test
    public void audioFocusIsRequestedOnResumeAndAbandonedOnPause() {
        // setup() drives the activity through resume, which must already have requested transient
        // focus.
        ActivityController<BridgeActivity> controller = Robolectric.buildActivity(BridgeActivity.class).setup();
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audio).getLastAudioFocusRequest().listener;
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        assertNull(shadowOf(audio).getLastAbandonedAudioFocusListener());
        controller.pause();
        // pause must abandon the very listener that resume registered, checked by identity.
        assertSame(listener, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void backKeyAsksTheChannelToExitAndConfirmEndsTheProcess() {
        BridgeActivity activity = launch(true, true);
        // Back is consumed (true) and opens an exit AlertDialog instead of closing the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog and leaves the process alive; the positive one,
        // below, kills it.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void startResumesThePlayerAndDestroyUnregistersTheChannel() {
        ActivityController<BridgeActivity> controller = Robolectric.buildActivity(BridgeActivity.class);
        // Consent and permissions are in place before setup(), so start-up takes the direct init
        // path.
        SharedPreferencesUtil.saveValue(app(), "yes_privacy", "yes_privacy");
        shadowOf(app()).grantPermissions(PERMISSIONS);
        controller.setup();
        idle();
        // Start-up logs resume under the Unity tag.
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(l -> l.msg.equals("resume")));
        controller.pause().stop().destroy();
        // After destroy, a logout through the platform reaches no channel, so no OnLogout is sent.
        SDKManager.getSDKInterface().logout();
        idle();
        assertFalse(sent("OnLogout"));
    }
}
