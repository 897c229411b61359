/*
 * Relays Activity lifecycle events from the host app to the channel plugin registered under type
 * 9, and adds SDK-wide work to a few of them. Each relay method logs the event for any activity
 * but forwards it to the plugin only when isGameActivity matches, so events from other screens
 * stay inside the SDK. Activity results also feed the switch-pay and emergency payment paths,
 * permission results always reach PermissionManager first, and destroying the game activity ends
 * crash reporting. A single lazily built, double-checked instance holds the plugin, which is
 * resolved once and never replaced.
 */
package com.zennerel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.crash.base.CrashReportManager;
import com.zennerel.sdk.interfaces.plugin.IActivityLifeCycle;
import com.zennerel.sdk.manager.MergeManager;
import com.garnelin.logger.utils.Logger;
import com.garnelin.permission.manager.PermissionManager;

public class ActivityLifeCycleProxy implements IActivityLifeCycle {

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed proxy.
     */
    private volatile static ActivityLifeCycleProxy instance;

    /**
     * Null when type 9 cannot be instantiated, and every relay then skips both its log line and
     * its forward. Type 9 is put into PluginRegistry's constructor, so the mapping exists even
     * before loadConfig has run.
     */
    private final IActivityLifeCycle channelLifeCycle;

    private ActivityLifeCycleProxy() {
        // Resolved only at the first getInstance call. Because the field is final, a plugin that
        // fails to load here stays missing for the life of the process.
        channelLifeCycle = (IActivityLifeCycle)PluginRegistry.getInstance().createPlugin(9);
    }

    public static ActivityLifeCycleProxy getInstance() {
        if (instance == null){
            synchronized(ActivityLifeCycleProxy.class){
                if (instance == null){
                    instance = new ActivityLifeCycleProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public void onProxyActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // Only the channel forwarding depends on the plugin. The switch-pay and emergency steps
        // below run for every activity, whether or not a plugin exists.
        if (channelLifeCycle != null){

            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyActivityResult , Activity : " + activity.getLocalClassName());

            if (isGameActivity(activity)){

                Logger.debug("Plugin ActivityLifeCycle --> onProxyActivityResult , Run Game Activity");

                channelLifeCycle.onProxyActivityResult(activity,requestCode,resultCode,data);
            }
        }

        // While MergeManager reports switching pay, the raw result is also handed to
        // SwitchPayProxy, whichever activity received it.
        if (MergeManager.getInstance().isSwitchingPay()) {
            SwitchPayProxy.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        // Guarded by the same two conditions that EmergencyPlugin.forwardActivityResult checks
        // again. It passes the same getCurrentPayParams value that method looks up.
        if (MergeManager.getInstance().isEmergencyPackage() && MergeManager.getInstance().getCurrentPayParams() != null){
            // 应急包支付
            EmergencyPlugin.getInstance().forwardActivityResult(MergeManager.getInstance().getCurrentPayParams(),requestCode,resultCode,data);
        }
    }

    /**
     * ApplicationProxy's callback registration does not reach the configuration, new-intent,
     * restart, restore, focus, result and permission relays; they run only when called directly.
     */
    @Override
    public void onProxyConfigurationChanged(Activity activity, Configuration newConfig) {
        if (channelLifeCycle != null){

            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyConfigurationChanged , Activity : " + activity.getLocalClassName());

            if (isGameActivity(activity)){

                Logger.debug("Plugin ActivityLifeCycle --> onProxyConfigurationChanged , Run Game Activity");

                channelLifeCycle.onProxyConfigurationChanged(activity,newConfig);
            }
        }
    }

    /**
     * A typical relay: the log line fires for every activity and the forward only for the game
     * activity. The other single-event relays follow the same shape.
     */
    @Override
    public void onProxyCreate(Activity activity) {
        if (channelLifeCycle != null){

            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyCreate , Activity : " + activity.getLocalClassName());

            if (isGameActivity(activity)){

                Logger.debug("Plugin ActivityLifeCycle --> onProxyCreate , Run Game Activity");

                channelLifeCycle.onProxyCreate(activity);
            }
        }
    }

    @Override
    public void onProxyDestroy(Activity activity) {
        if (channelLifeCycle != null){

            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyDestroy , Activity : " + activity.getLocalClassName());

            if (isGameActivity(activity)){

                Logger.debug("Plugin ActivityLifeCycle --> onProxyDestroy , Run Game Activity");

                channelLifeCycle.onProxyDestroy(activity);
            }
        }
        // Crash reporting is ended for the game activity even when no channel plugin exists, and
        // only after the plugin has seen its destroy.
        if (isGameActivity(activity)) {
            CrashReportManager.getInstance().exit();
        }
        // Called for every destroyed activity; EmergencyPlugin.destroy returns at once unless
        // MergeManager marks an emergency package.
        EmergencyPlugin.getInstance().destroy();
    }

    @Override
    public void onProxyNewIntent(Activity activity, Intent intent) {
        if (channelLifeCycle != null){

            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyNewIntent , Activity : " + activity.getLocalClassName());

            if (isGameActivity(activity)){

                Logger.debug("Plugin ActivityLifeCycle --> onProxyNewIntent , Run Game Activity");

                channelLifeCycle.onProxyNewIntent(activity,intent);
            }
        }
    }

    @Override
    public void onProxyPause(Activity activity) {
        if (channelLifeCycle != null){

            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyPause , Activity : " + activity.getLocalClassName());

            if (isGameActivity(activity)){

                Logger.debug("Plugin ActivityLifeCycle --> onProxyPause , Run Game Activity");

                channelLifeCycle.onProxyPause(activity);
            }
        }
    }

    @Override
    public void onProxyRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        // Runs first and for every activity, so the SDK's own permission requests get their
        // results even without a channel plugin or away from the game activity.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);

        if (channelLifeCycle != null){

            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyRequestPermissionsResult , Activity : " + activity.getLocalClassName());

            if (isGameActivity(activity)){

                Logger.debug("Plugin ActivityLifeCycle --> onProxyRequestPermissionsResult , Run Game Activity");

                channelLifeCycle.onProxyRequestPermissionsResult(activity,requestCode,permissions,grantResults);
            }
        }
    }

    @Override
    public void onProxyRestart(Activity activity) {
        if (channelLifeCycle != null){

            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyRestart , Activity : " + activity.getLocalClassName());

            if (isGameActivity(activity)){

                Logger.debug("Plugin ActivityLifeCycle --> onProxyRestart , Run Game Activity");

                channelLifeCycle.onProxyRestart(activity);
            }
        }
    }

    @Override
    public void onProxyRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        if (channelLifeCycle != null){

            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyRestoreInstanceState , Activity : " + activity.getLocalClassName());

            if (isGameActivity(activity)){

                Logger.debug("Plugin ActivityLifeCycle --> onProxyRestoreInstanceState , Run Game Activity");

                channelLifeCycle.onProxyRestoreInstanceState(activity,savedInstanceState,persistentState);
            }
        }
    }

    @Override
    public void onProxyResume(Activity activity) {
        if (channelLifeCycle != null){

            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyResume , Activity : " + activity.getLocalClassName());

            if (isGameActivity(activity)){

                Logger.debug("Plugin ActivityLifeCycle --> onProxyResume , Run Game Activity");

                channelLifeCycle.onProxyResume(activity);
            }
        }
    }

    @Override
    public void onProxySaveInstanceState(Activity activity, Bundle outState) {
        if (channelLifeCycle != null){

            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxySaveInstanceState , Activity : " + activity.getLocalClassName());

            if (isGameActivity(activity)){

                Logger.debug("Plugin ActivityLifeCycle --> onProxySaveInstanceState , Run Game Activity");

                channelLifeCycle.onProxySaveInstanceState(activity,outState);
            }
        }
    }

    @Override
    public void onProxyStart(Activity activity) {
        if (channelLifeCycle != null){

            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyStart , Activity : " + activity.getLocalClassName());

            if (isGameActivity(activity)){

                Logger.debug("Plugin ActivityLifeCycle --> onProxyStart , Run Game Activity");

                channelLifeCycle.onProxyStart(activity);
            }
        }
    }

    @Override
    public void onProxyStop(Activity activity) {
        if (channelLifeCycle != null){

            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyStop , Activity : " + activity.getLocalClassName());

            if (isGameActivity(activity)){

                Logger.debug("Plugin ActivityLifeCycle --> onProxyStop , Run Game Activity");

                channelLifeCycle.onProxyStop(activity);
            }
        }
    }

    @Override
    public void onProxyWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (channelLifeCycle != null){

            Logger.log("Plugin ActivityLifeCycle --> 调用渠道onProxyWindowFocusChanged , Activity : " + activity.getLocalClassName());

            if (isGameActivity(activity)){

                Logger.debug("Plugin ActivityLifeCycle --> onProxyWindowFocusChanged , Run Game Activity");

                channelLifeCycle.onProxyWindowFocusChanged(activity,hasFocus);
            }
        }
    }

    /**
     * Compares getLocalClassName strings rather than instances, so a recreated or second instance
     * of the game activity's class also counts. Example: with game activity "game.MainActivity", a
     * callback from "game.MainActivity" gives true and one from "login.LoginActivity" gives false.
     * It returns false while MergeManager has no game activity, which holds back all channel
     * forwarding until one is set.
     */
    private boolean isGameActivity(Activity activity){
        if (MergeManager.getInstance().getGameActivity() != null){
            return activity.getLocalClassName().equals(MergeManager.getInstance().getGameActivity().getLocalClassName());
        }
        return false;
    }
}
