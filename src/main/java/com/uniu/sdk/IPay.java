/*
 * A channel's payment plug-in; UniuPlatform calls pay only after isSupportMethod("pay") returns
 * true.
 */
package com.uniu.sdk;

public interface IPay {
    void pay(PayParams params);

    boolean isSupportMethod(String method);
}
