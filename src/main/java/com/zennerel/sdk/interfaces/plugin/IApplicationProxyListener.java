/*
 * Declares the Application callbacks a type 12 plugin receives; HundredApplication implements it
 * by forwarding each one to the channel SDK.
 */
package com.zennerel.sdk.interfaces.plugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 渠道 Application 插件（类型 12）
 */
public interface IApplicationProxyListener {

    /**
     * Carries the base context being attached, alongside the Application.
     */
    void onProxyAttachBaseContext(Application application, Context base);

    void onProxyConfigurationChanged(Application application, Configuration newConfig);

    /**
     * @param bundle 清单文件中的全部 meta-data
     */
    void onProxyCreate(Application application, Context context, Bundle bundle);

    void onProxyTerminate(Application application);
}
