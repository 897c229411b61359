/*
 * Application subclass that lets App handle creation, base-context attach and configuration
 * changes first and then hands the same event to U8SDK; on termination it only notifies U8SDK.
 */
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.example.wanyu.App;

/**
 * 功能：处理相关的SDK方法
 */
public class U8Application extends App {
    @Override
    public void onCreate() {
        super.onCreate();
        U8SDK.getInstance().onAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        U8SDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        U8SDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        U8SDK.getInstance().onTerminate();
    }
}
