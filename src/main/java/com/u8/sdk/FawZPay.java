/*
 * Payment plugin that needs no setup, reports itself ready and supporting every method, and hands
 * each pay request to the FawZSDK singleton.
 */
package com.u8.sdk;

import android.app.Activity;

public class FawZPay implements IPay {

    public FawZPay(Activity context) {
    }

    @Override
    public void setupWithParams(String s) {
    }

    @Override
    public boolean isPluginInited() {
        return true;
    }

    @Override
    public boolean isSupportMethod(String s) {
        return true;
    }

    @Override
    public void pay(PayParams payParams) {
        FawZSDK.getInstance().pay(payParams);
    }
}
