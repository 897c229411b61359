/*
 * Forwards the game activity's lifecycle, result and permission callbacks one-to-one to the
 * BstSDKManager singleton. The activity argument is dropped because those manager calls take only
 * the event data.
 */
package com.zennerel.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.eldaren.usrcck.BstSDKManager;
import com.zennerel.sdk.interfaces.plugin.IActivityLifeCycle;

/**
 * Type 9 plugin: hands the game activity's events to the channel SDK. ActivityLifeCycleProxy
 * calls it only for the game activity (matched by class name), so every event received here is
 * the game's. Create, save and restore have no counterpart in BstSDKManager (its init takes the
 * activity).
 */
public class ChannelActivityLifeCycle implements IActivityLifeCycle {

    public ChannelActivityLifeCycle() {
    }

    @Override
    public void onProxyActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every result is passed on unfiltered, whatever its requestCode.
        BstSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProxyConfigurationChanged(Activity activity, Configuration newConfig) {
        BstSDKManager.getInstance().onActivityConfigurationChanged(newConfig);
    }

    @Override
    public void onProxyCreate(Activity activity) {
    }

    @Override
    public void onProxyDestroy(Activity activity) {
        // Forwarded without checking isFinishing, so a destroy caused by a configuration change is
        // passed on as well.
        BstSDKManager.getInstance().onDestroy();
    }

    @Override
    public void onProxyNewIntent(Activity activity, Intent intent) {
        BstSDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onProxyPause(Activity activity) {
        BstSDKManager.getInstance().onPause();
    }

    @Override
    public void onProxyRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The arrays are passed on as given, so BstSDKManager sees every permission result of the
        // game activity.
        BstSDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onProxyRestart(Activity activity) {
        // Each event is forwarded as soon as the proxy delivers it, so the channel SDK sees the
        // events in the order the proxy calls them.
        BstSDKManager.getInstance().onRestart();
    }

    @Override
    public void onProxyRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
    }

    @Override
    public void onProxyResume(Activity activity) {
        BstSDKManager.getInstance().onResume();
    }

    @Override
    public void onProxySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onProxyStart(Activity activity) {
        BstSDKManager.getInstance().onStart();
    }

    @Override
    public void onProxyStop(Activity activity) {
        BstSDKManager.getInstance().onStop();
    }

    @Override
    public void onProxyWindowFocusChanged(Activity activity, boolean hasFocus) {
        // hasFocus is forwarded for both gaining and losing focus.
        BstSDKManager.getInstance().onWindowFocusChanged(hasFocus);
    }
}
