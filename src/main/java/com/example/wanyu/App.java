/*
 * Forwards the application's create, configuration-change, terminate and base-context attach
 * callbacks to the BstSDKManager singleton, each after the framework's own handling has run.
 */
package com.example.wanyu;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.eldaren.usrcck.BstSDKManager;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BstSDKManager.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BstSDKManager.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        BstSDKManager.getInstance().onTerminate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls attachBaseContext before onCreate, so the SDK receives the base context
        // before its onAppCreate call.
        BstSDKManager.getInstance().attachBaseContext(this, base);
    }
}
