/*
 * Relays Application callbacks to the plugin registered under type 12 and starts up the SDK around
 * them. Attaching the base context must come first: it loads the plugin config that later lookups
 * read and creates the plugin. Creation then registers activity lifecycle callbacks that feed
 * ActivityLifeCycleProxy and starts crash reporting before the plugin's own onProxyCreate. The
 * plugin reference stays null, and every relay skips it, if attach has not run or type 12 is not
 * configured.
 */
package com.zennerel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.crash.base.CrashReportManager;
import com.zennerel.sdk.interfaces.plugin.IApplicationProxyListener;
import com.zennerel.sdk.models.Constants;
import com.garnelin.logger.utils.Logger;
import com.garnelin.mobile.utils.ClassUtils;

public class ApplicationProxy implements IApplicationProxyListener {

    private volatile static ApplicationProxy instance;

    /**
     * Set only in onProxyAttachBaseContext, because it depends on the config loaded there.
     */
    private IApplicationProxyListener pluginListener;

    private ApplicationProxy() {
    }

    public static ApplicationProxy getInstance() {
        if (instance == null) {
            synchronized (ApplicationProxy.class) {
                if (instance == null) {
                    instance = new ApplicationProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {
        // Must come before createPlugin(12), because type 12 can only come from
        // merge_plugin_config.xml. It also has to run before PayProxy or ShareProxy are first
        // built, since they read their types only once.
        PluginRegistry.getInstance().loadConfig(base);

        pluginListener = (IApplicationProxyListener) PluginRegistry.getInstance().createPlugin(12);

        ClassUtils.getInstance().closeAndroidPDialog(base);

        if (pluginListener != null) {
            Logger.debug("Plugin Application --> 调用渠道onProxyAttachBaseContext");
            pluginListener.onProxyAttachBaseContext(application, base);
        }
    }


    @Override
    public void onProxyConfigurationChanged(Application application, Configuration newConfig) {
        if (pluginListener != null) {

            Logger.debug("Plugin Application --> 调用渠道onProxyConfigurationChanged");

            pluginListener.onProxyConfigurationChanged(application, newConfig);
        }
    }

    @Override
    public void onProxyCreate(Application application, Context context, Bundle savedInstanceState) {

        // Seven events are wired here. The first of them builds ActivityLifeCycleProxy, and by
        // then the config has already been loaded during attach.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                ActivityLifeCycleProxy.getInstance().onProxyCreate(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityLifeCycleProxy.getInstance().onProxyDestroy(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ActivityLifeCycleProxy.getInstance().onProxyPause(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityLifeCycleProxy.getInstance().onProxyResume(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                ActivityLifeCycleProxy.getInstance().onProxySaveInstanceState(activity, bundle);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityLifeCycleProxy.getInstance().onProxyStart(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityLifeCycleProxy.getInstance().onProxyStop(activity);
            }
        });

        // Crash reporting is set up before the plugin's onProxyCreate runs, and its app version is
        // set to the SDK version constant.
        CrashReportManager.getInstance().applicationCreate(application);
        CrashReportManager.getInstance().setAppVersion(Constants.SDK_VERSION);

        if (pluginListener != null) {
            Logger.debug("Plugin Application --> 调用渠道onProxyCreate");
            pluginListener.onProxyCreate(application, context, savedInstanceState);
        }
    }

    @Override
    public void onProxyTerminate(Application application) {
        if (pluginListener != null) {
            Logger.debug("Plugin Application --> 调用渠道onProxyTerminate");
            pluginListener.onProxyTerminate(application);
        }
    }
}
