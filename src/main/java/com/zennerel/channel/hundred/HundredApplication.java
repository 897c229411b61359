/*
 * Forwards the four proxied Application events to the BstSDKManager singleton, one call each, and
 * keeps no state of its own.
 */
package com.zennerel.channel.hundred;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eldaren.usrcck.BstSDKManager;
import com.zennerel.sdk.interfaces.plugin.IApplicationProxyListener;

/**
 * Type 12 plugin: hands the application events to the channel SDK, which registers its result
 * callback in onAppCreate.
 */
public class HundredApplication implements IApplicationProxyListener {

    public HundredApplication() {
    }

    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {
        // Both the Application and the base context being attached to it are passed through
        // unchanged.
        BstSDKManager.getInstance().attachBaseContext(application, base);
    }

    @Override
    public void onProxyConfigurationChanged(Application application, Configuration newConfig) {
        BstSDKManager.getInstance().onConfigurationChanged(application, newConfig);
    }

    @Override
    public void onProxyCreate(Application application, Context context, Bundle bundle) {
        // Only the Application reaches onAppCreate; the Context and the meta-data Bundle passed in
        // here are dropped.
        BstSDKManager.getInstance().onAppCreate(application);
    }

    @Override
    public void onProxyTerminate(Application application) {
        BstSDKManager.getInstance().onTerminate(application);
    }
}
