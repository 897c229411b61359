/*
 * Sends application lifecycle callbacks to the ApplicationProxy singleton. Each overridden
 * callback first runs the superclass version, then a public static onProxy counterpart. That
 * counterpart logs, records a burial point through Logger and forwards to the proxy. Because they
 * are static and take the Application as a parameter, these methods can also be called from an
 * Application that doesn't extend this class. Attach also installs a crash handler, and create
 * installs MultiDex and gives the proxy the context's metadata.
 */
package com.zennerel.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.garnelin.logger.utils.Logger;
import com.sdk.common.utils.MetaDataUtils;

/**
 * 自定义应用程序类，用于处理应用程序的生命周期和全局初始化。
 * @class MergeApplication
 */
public class MergeApplication extends MultiDexApplication {

    /**
     * 应用程序继承基本类的方法，有关详细信息，请访问{@link com.zennerel.sdk.ApplicationProxy}
     * @method onProxyAttachBaseContext
     * @param {Application} application - 当前Application实例
     * @param {Context} base - 基础上下文参数。
     */
    public static void onProxyAttachBaseContext(Application application, Context base) {
        Logger.log("调用Application --> onProxyAttachBaseContext");
        // A null base returns before the crash handler is set, so the proxy's attach step never
        // runs.
        if (base == null) {
            Logger.error("onProxyAttachBaseContext , Context is Null");
            return;
        }
        // Replaces the process-wide default handler for uncaught exceptions on all threads, built
        // from the base context.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(base));
        Logger.burialPoint("调用Application onProxyAttachBaseContext");
        ApplicationProxy.getInstance().onProxyAttachBaseContext(application, base);
    }

    /**
     * 应用程序更改配置的方法，详细信息，请访问{@link com.zennerel.sdk.ApplicationProxy}
     * @method onProxyConfigurationChanged
     * @param {Application} application - 当前Application实例
     * @param {Configuration} newConfig -  新的配置文件。
     */
    public static void onProxyConfigurationChanged( Application application, Configuration newConfig) {
        Logger.log("调用Application --> onProxyConfigurationChanged");
        Logger.burialPoint("调用Application onProxyConfigurationChanged");
        ApplicationProxy.getInstance().onProxyConfigurationChanged(application, newConfig);
    }

    /**
     * 应用程序创建时调用的方法，详细信息，请访问{@link com.zennerel.sdk.ApplicationProxy}。
     * @method onProxyCreate
     * @param {Application} application - 当前Application实例
     * @param {Context} context -  上下文参数。
     */
    public static void onProxyCreate(Application application, Context context) {
        Logger.log("调用Application --> onProxyCreate");
        // Uses the same null guard as attach: without a context, neither MultiDex.install nor the
        // proxy's create step runs.
        if (context == null) {
            Logger.error("onProxyCreate , Context is Null");
            return;
        }
        Logger.burialPoint("调用Application onProxyCreate");
        MultiDex.install(context);
        // Passes the map returned by MetaDataUtils.getAllMetaData for this context along with the
        // application.
        ApplicationProxy.getInstance().onProxyCreate(application, context, MetaDataUtils.getAllMetaData(context));
    }

    /**
     * 应用程序终止时调用的方法，详细信息，请访问{@link com.zennerel.sdk.ApplicationProxy}。
     * @method onProxyTerminate
     * @param {Application} application - 当前Application实例。
     */
    public static void onProxyTerminate(Application application) {
        Logger.log("调用Application --> onProxyTerminate");
        Logger.burialPoint("调用Application onProxyTerminate");
        ApplicationProxy.getInstance().onProxyTerminate(application);
    }


    /**
     * 调用父类的attachBaseContext方法，并调用自定义的代理方法onProxyAttachBaseContext。
     * @method attachBaseContext
     * @param {Context} base - 基础上下文参数。
     */
    @Override
    protected void attachBaseContext(Context base) {
        // The superclass runs first, so the Application already has its base context when the
        // proxy receives it.
        super.attachBaseContext(base);
        onProxyAttachBaseContext(this, base);
    }

    /**
     * 调用父类的onConfigurationChanged方法，并调用自定义的代理方法onProxyConfigurationChanged。
     * @method onConfigurationChanged
     * @param {Configuration} newConfig - 新的配置文件。
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onProxyConfigurationChanged(this, newConfig);
    }

    /**
     * 调用父类的onCreate方法，并调用自定义的代理方法onProxyCreate。
     * @method onCreate
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is passed as the context argument, so onProxyCreate returns
        // early if it is null.
        onProxyCreate(this, getApplicationContext());
    }

    /**
     * 调用父类的onTerminate方法，并调用自定义的代理方法onProxyTerminate。
     * @method onTerminate
     */
    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, not on production
        // devices, so the proxy's terminate step should not be relied on.
        super.onTerminate();
        onProxyTerminate(this);
    }


}
