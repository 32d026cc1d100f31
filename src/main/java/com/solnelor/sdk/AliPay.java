/*
 * Payment entry point that logs, then hands each PayParams to the shared AliSDK instance; it
 * reports support for every method name.
 */
package com.solnelor.sdk;

import com.uniu.sdk.IPay;
import com.uniu.sdk.PayParams;
import com.uniu.util.utils.UniuSDkLoger;

public class AliPay implements IPay {
    @Override
    public void pay(PayParams params) {
        UniuSDkLoger.e("MainActivity", "AliPay");
        AliSDK.getInstance().pay(params);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

}
