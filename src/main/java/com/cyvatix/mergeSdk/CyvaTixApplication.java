package com.cyvatix.mergeSdk;

import android.content.Context;
import android.content.res.Configuration;

import com.zennerel.sdk.MergeApplication;
import com.garnelin.logger.utils.Logger;

/**
 * 旧版接口兼容的应用程序类。
 * @class CyvaTixApplication
 */
@Deprecated
public class CyvaTixApplication extends MergeApplication {

    /**
     * 应用程序附加基本上下文。
     * @method attachBaseContext
     * @param {Context} base - 基础上下文。
     */
    @Override
    protected void attachBaseContext(Context base) {
        // Logging before super puts this marker ahead of any log written by the MergeApplication
        // setup that super starts.
        Logger.log("旧版接口兼容 --> attachBaseContext");
        // Super forwards to onProxyAttachBaseContext. Skipping it leaves the crash handler and the
        // proxy attach step undone.
        super.attachBaseContext(base);
    }

    /**
     * 应用程序配置更改。
     * @method onConfigurationChanged
     * @param {Configuration} newConfig - 新配置。
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.log("旧版接口兼容 --> onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 应用程序创建。
     * @method onCreate
     */
    @Override
    public void onCreate() {
        Logger.log("旧版接口兼容 --> onCreate");
        super.onCreate();
    }

    /**
     * 应用程序终止。
     * @method onTerminate
     */
    @Override
    public void onTerminate() {
        Logger.log("旧版接口兼容 --> onTerminate");
        super.onTerminate();
    }


}
