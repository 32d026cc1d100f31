/*
 * Checks one login end to end. The ID-card state starts at NO_Identity, and idling delivers the
 * login event from UCGameSdk. The result then reaches the game and the state becomes
 * Above_Eighteen. States are compared as ordinal numbers.
 */
package com.solnelor.sdk;

import static com.rentetor.bridge.TestApp.*;
import static org.junit.Assert.*;

import com.rentetor.bridge.SDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Alone in its class, so that its process has seen no login before it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void loginSendsTheResultAndRaisesTheIdCardState() {
        launch(true, true);
        assertEquals(Constants.IDCardState.NO_Identity.ordinal(), SDKManager.getSDKInterface().GetIDCardState());
        SDKManager.getSDKInterface().login();
        idle();
        // The token changes on every run, because UCGameSdk makes a random session id at each
        // login, so the message is checked in two pieces around it.
        assertTrue(sent("SDKManager.OnLoginResult({\"userId\":\"\",\"userName\":\"\",\"channelId\":\"uc\",\"token\":\""));
        assertTrue(sent("\",\"idCardState\":\"1\",\"extension\":\"\"})"));
        assertEquals(Constants.IDCardState.Above_Eighteen.ordinal(), SDKManager.getSDKInterface().GetIDCardState());
    }
}
