/*
 * Declares the fourteen Activity callbacks a type 9 channel plugin receives. Each one mirrors the
 * Android Activity method of the same name and takes the Activity it fired for as its first
 * argument.
 */
package com.zennerel.sdk.interfaces.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

/**
 * 渠道 Activity 生命周期插件（类型 9）
 */
public interface IActivityLifeCycle {

    /**
     * requestCode is the code given when the result was requested; as in Android, data may be
     * null.
     */
    void onProxyActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onProxyConfigurationChanged(Activity activity, Configuration newConfig);

    void onProxyCreate(Activity activity);

    void onProxyDestroy(Activity activity);

    void onProxyNewIntent(Activity activity, Intent intent);

    void onProxyPause(Activity activity);

    /**
     * grantResults[i] is the outcome for permissions[i], as in Android's
     * onRequestPermissionsResult.
     */
    void onProxyRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onProxyRestart(Activity activity);

    void onProxyRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState);

    void onProxyResume(Activity activity);

    void onProxySaveInstanceState(Activity activity, Bundle outState);

    void onProxyStart(Activity activity);

    void onProxyStop(Activity activity);

    void onProxyWindowFocusChanged(Activity activity, boolean hasFocus);
}
