/*
 * Tests the Ali channel plugins through the UniuPlatform the game uses, with a fresh pay-sign
 * server for every test on the port from the SDK's Port setting. Each test launches with consent
 * and permissions in place, acts on the interface, and checks two things: what the stubs logged
 * (UCGameSdk prints the parameters it receives) and what reached the game. Payments go over HTTP,
 * so their answers are awaited with waitFor, and payLater keeps each payment 2 s after the last.
 */
package com.solnelor.sdk;

import static com.rentetor.bridge.TestApp.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.rentetor.bridge.BridgeActivity;
import com.rentetor.bridge.SDKManager;
import com.sun.net.httpserver.HttpServer;
import com.uniu.sdk.PayParams;
import com.uniu.sdk.RoleInfoBean;
import com.uniu.sdk.ShareParams;
import com.uniu.sdk.UniuSDK;
import com.uniu.sdk.platform.UniuPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import paysign.PaySignServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private final UniuPlatform game = SDKManager.getSDKInterface();
    private HttpServer server;

    @Before
    public void startPaySignServer() throws Exception {
        server = PaySignServer.start(Integer.parseInt(UniuSDK.getInstance().getSDKParams().getString("Port")));
    }

    @After
    public void stopPaySignServer() {
        server.stop(0);
    }

    private static boolean logged(String tag, String fragment) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(fragment));
    }

    private static PayParams order(String orderId) {
        // 650 shows up in the UCGameSdk log as amount=6.50. The five fields before the order id
        // come back joined as callbackInfo=device_account_role_server_gem60.
        return new PayParams(650, "device", "account", "role", "server", "gem60", orderId);
    }

    /**
     * AliSDK refuses a payment within 2 s of the last one it took.
     */
    private void payLater(String orderId) throws InterruptedException {
        // Sleeping before the pay, not after, keeps every payLater at least 2 s after any earlier
        // payment, even one made by a test that ran before.
        Thread.sleep(2000);
        game.pay(order(orderId));
    }

    @Test
    public void appStartRunsTheProxyHooksAndMobInit() {
        assertTrue(logged("MainActivityApplication", "onProxyAttachBaseContext"));
        assertTrue(logged("MainActivityApplication", "onProxyCreate"));
        assertTrue(logged("MobSDK", "init com.rentetor.bridge"));
        // Robolectric does not call these on its own during a test, so they are invoked directly.
        app().onConfigurationChanged(new Configuration());
        app().onTerminate();
        assertTrue(logged("MainActivityApplication", "onProxyConfigurationChanged"));
        assertTrue(logged("MainActivityApplication", "onProxyTerminate"));
    }

    @Test
    public void initMakesTheNamedPluginsAndTellsTheGame() {
        launch(true, true);
        Robolectric.buildActivity(BridgeActivity.class, new Intent().putExtra("data", "from-extra")).setup();
        // The second launch carries a VIEW URI as well as the same extra, so the URI case also
        // reaches the UCGameSdk log.
        Robolectric.buildActivity(BridgeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("game://pullup"))
                .putExtra("data", "from-extra")).setup();
        idle();
        assertTrue(logged("UCGameSdk", "pullup_info=from-extra"));
        assertTrue(logged("UCGameSdk", "pullup_info=game://pullup"));
        // The text must match exactly, including the space before init.
        assertTrue(sent("SDKManager.OnResult({\"code\":1,\"msg\":\" init sdk success\"})"));
        assertTrue(UniuSDK.getInstance().getUser() instanceof AliUser);
        assertTrue(UniuSDK.getInstance().getPay() instanceof AliPay);
        assertTrue(UniuSDK.getInstance().getShare() instanceof AliShare);
    }

    @Test
    public void logoutReachesTheGame() {
        launch(true, true);
        game.logout();
        idle();
        assertTrue(sent("SDKManager.OnLogout()"));
    }

    @Test
    public void paySignedByTheServerEndsUnpaidWith33() throws Exception {
        launch(true, true);
        // The login event is posted to the looper, so idling here lets it arrive before the pay.
        // The pay-sign server answers error when sid is empty.
        game.login();
        idle();
        payLater("order-1");
        waitFor(() -> sent("{\"code\":33,\"msg\":\"pay canceled\"}"));
        assertTrue(logged("UCGameSdk", "amount=6.50"));
        assertTrue(logged("UCGameSdk", "signType=MD5"));
        assertTrue(logged("UCGameSdk", "callbackInfo=device_account_role_server_gem60"));
    }

    @Test
    public void aRefusedOrderABlankReplyOrNoServerEndsWith11() throws Exception {
        launch(true, true);
        // An empty order id makes the pay-sign server answer error, since it requires cporderid.
        payLater("");
        waitFor(() -> sent("{\"code\":11,\"msg\":\"error\"}"));
        assertEquals("创建订单失败", ShadowToast.getTextOfLatestToast());

        InetSocketAddress address = server.getAddress();
        server.stop(0);
        server = HttpServer.create(address, 0);
        // Same address, new server: status 200 with length -1 sends no body, so the app gets a
        // blank reply.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        payLater("order-5");
        waitFor(() -> sent("{\"code\":11,\"msg\":\"\"}"));

        // No server at all now, so the connection fails.
        server.stop(0);
        payLater("order-2");
        waitFor(() -> sent("{\"code\":11,\"msg\":\"服务器断开连接\"}"));
        assertEquals("网络错误，请稍后重试（-1）", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondPayWithin2sIsRefused() throws Exception {
        launch(true, true);
        payLater("order-3");
        // The toast is read straight after the call with no idle or wait, so the refusal happens
        // synchronously on this thread.
        game.pay(order("order-4"));
        assertEquals("操作过于频繁，请2秒后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleDataGoesToUcForEvents0To2Only() {
        launch(true, true);
        for (int event = 0; event < 4; event++) {
            game.submitExtraData(new RoleInfoBean(event, "r" + event, "hero", 3, 1700000000L, "s1", "server one"));
        }
        // Events 0 to 2 are logged by UCGameSdk.submitRoleData and event 3 is not; r2 and r3 check
        // the two sides of that edge.
        assertTrue(logged("UCGameSdk", "roleId=r2"));
        assertFalse(logged("UCGameSdk", "roleId=r3"));
    }

    @Test
    public void billServerAndShareReachTheChannelAndSendNothing() {
        launch(true, true);
        int before = messages().size();
        game.SetBillServer("http://bill.example/bill");
        game.share(new ShareParams("/sdcard/shot.png", "title", true));
        assertTrue(logged("MainActivity", "AliSetBillServer:http://bill.example/bill"));
        // Counting before and after shows that neither call sent anything to the game.
        assertEquals(before, messages().size());
        assertNull(ShadowToast.getLatestToast());
    }
}
