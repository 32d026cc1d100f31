/*
 * Drives one whole first-run session of BridgeActivity under Robolectric. It starts the pay-sign
 * server on the SDK's Port setting, answers the privacy dialog and the permission request by hand,
 * then calls the UniuPlatform from SDKManager.getSDKInterface() the way the game would. After
 * every action, step() waits, runs the main looper and prints the new game messages and toasts, so
 * each output line sits under the action that caused it. The two counters are the only state kept
 * between steps.
 */
package com.rentetor.bridge;

import static com.rentetor.bridge.TestApp.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.sun.net.httpserver.HttpServer;
import com.uniu.sdk.PayParams;
import com.uniu.sdk.RoleInfoBean;
import com.uniu.sdk.UniuSDK;
import com.uniu.sdk.platform.UniuPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import paysign.PaySignServer;

/**
 * The start (README): the app as a user launches it on a first run, with the pay-sign stand-in
 * up, then the Unity game's part through SDKManager.getSDKInterface(). Prints each message to the
 * game and each toast as it comes. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Counts of messages and toasts already printed. messages() rebuilds its list from the whole
     * log on every call, so these indexes mark where the next step starts printing.
     */
    private int messagesShown;
    private int toastsShown;

    private void step(String what) throws InterruptedException {
        System.out.println("> " + what);
        // The pause gives work on other threads, such as a request to the pay-sign server, time to
        // post its answer before the looper runs it.
        Thread.sleep(300);
        idle();
        for (; messagesShown < messages().size(); messagesShown++) {
            System.out.println("  unity: " + messages().get(messagesShown));
        }
        for (; toastsShown < ShadowToast.shownToastCount(); toastsShown++) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void run() throws Exception {
        HttpServer server = PaySignServer.start(Integer.parseInt(UniuSDK.getInstance().getSDKParams().getString("Port")));
        BridgeActivity activity = Robolectric.buildActivity(BridgeActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        step("launched on a first run: the privacy dialog shows: " + privacy.isShowing());
        privacy.findViewById(R.id.btn_yes).performClick();
        step("accept without ticking the box");
        ((CheckBox) privacy.findViewById(R.id.checkbox)).setChecked(true);
        privacy.findViewById(R.id.btn_yes).performClick();
        step("accept with the box ticked: permissions asked with code "
                + shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(PERMISSIONS);
        // Robolectric records a permission request but never answers it, so the result is
        // delivered by calling the callback directly. The step above prints the code the activity
        // asked with, to read against the 417 passed here.
        activity.onRequestPermissionsResult(417, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        step("permissions granted: SDK init");

        UniuPlatform game = SDKManager.getSDKInterface();
        game.login();
        step("game: login");
        System.out.println("  ID-card state: " + game.GetIDCardState());
        game.submitExtraData(new RoleInfoBean(1, "10086", "hero", 12, 1700000000L, "s1", "server one"));
        step("game: role data (event 1)");
        game.pay(new PayParams(650, "device-1", "account-1", "10086", "s1", "gem60", "order-1"));
        // The pay answer comes only after an HTTP round trip. So the looper is run until at least
        // one message past those already printed is there, since step() alone waits only 300 ms.
        waitFor(() -> messages().size() > messagesShown);
        step("game: pay 6.50");
        game.pay(new PayParams(650, "device-1", "account-1", "10086", "s1", "gem60", "order-2"));
        // This second pay comes well within 2 s of the first, the case aSecondPayWithin2sIsRefused
        // checks.
        step("game: pay again at once");
        game.logout();
        step("game: logout");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        step("back key: the exit dialog shows: " + exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step("exit confirmed");
        // Under Robolectric, Process.killProcess is only recorded, and wasKilled reads that
        // record, so the JVM lives on to stop the server.
        System.out.println("  process ended: " + ShadowProcess.wasKilled(Process.myPid()));
        server.stop(0);
    }
}
