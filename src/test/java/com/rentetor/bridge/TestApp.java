/*
 * Helpers every test here uses. launch() prepares consent and permissions before building
 * BridgeActivity. idle() and waitFor() run the main looper, where Robolectric queues posted work.
 * messages() and sent() read what the app sent to the game back out of ShadowLog, where
 * UnityPlayer.UnitySendMessage writes it.
 */
package com.rentetor.bridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.uniu.util.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: launching the app, running its main looper, reading the game's messages.
 */
public final class TestApp {
    public static final String[] PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Launches the game activity, with consent stored and the permissions granted where asked.
     */
    public static BridgeActivity launch(boolean consent, boolean granted) {
        if (consent) {
            // Stored before buildActivity, since setup() runs onCreate through onResume in one go.
            SharedPreferencesUtil.saveValue(app(), "yes_privacy", "yes_privacy");
        }
        if (granted) {
            shadowOf(app()).grantPermissions(PERMISSIONS);
        }
        BridgeActivity activity = Robolectric.buildActivity(BridgeActivity.class).setup().get();
        // Events posted with a Handler, as UCGameSdk posts them, run only when the looper is
        // idled.
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The messages sent to the game so far.
     */
    public static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // Keeps only calls to the SDKManager object, dropping other entries under the same
            // tag, such as resume.
            if (item.msg.startsWith("SDKManager.")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    public static boolean sent(String fragment) {
        return messages().stream().anyMatch(m -> m.contains(fragment));
    }

    /**
     * Runs the main looper until the condition holds, for answers that come from other threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s in all, idling each time so that answers posted
        // from other threads get run. The assert then fails the test if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
