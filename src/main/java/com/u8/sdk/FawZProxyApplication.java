/*
 * Relays the application lifecycle events it receives to MergeApplication, passing the U8SDK
 * application each time, so that MergeApplication gets creation, base-context attach,
 * configuration changes and termination.
 */
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.zennerel.sdk.MergeApplication;

/**
 * 功能：代理相关SDK的Application
 */
public class FawZProxyApplication implements IApplicationListener {
    @Override
    public void onProxyCreate() {
        // The U8SDK application is passed as both arguments here.
        MergeApplication.onProxyCreate(U8SDK.getInstance().getApplication(), U8SDK.getInstance().getApplication());
    }

    @Override
    public void onProxyAttachBaseContext(Context context) {
        MergeApplication.onProxyAttachBaseContext(U8SDK.getInstance().getApplication(), context);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        MergeApplication.onProxyConfigurationChanged(U8SDK.getInstance().getApplication(), newConfig);
    }

    @Override
    public void onProxyTerminate() {
        MergeApplication.onProxyTerminate(U8SDK.getInstance().getApplication());
    }
}
