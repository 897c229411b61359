/*
 * Lazily created singleton that forwards switch-pay calls to a plugin the registry creates from id
 * 10. init stores the activity, and pay and onActivityResult depend on it through hasInitialized,
 * which also needs the plugin's own ready flag. Plugin init and pay run on the activity's UI
 * thread. A missing or uninitialized plugin is reported to MergeManager with code 404104.
 */
package com.zennerel.sdk;

import android.app.Activity;
import android.content.Intent;

import com.zennerel.sdk.interfaces.plugin.ISwitchPay;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergePayParams;
import com.garnelin.logger.utils.Logger;

public class SwitchPayProxy implements ISwitchPay {

    private static volatile SwitchPayProxy instance;

    public static SwitchPayProxy getInstance(){

        // Double-checked locking: the volatile field makes other threads see a fully constructed
        // instance, and the lock is taken only while it is still null.
        if (instance == null){
            synchronized (SwitchPayProxy.class){
                if (instance == null)
                    instance = new SwitchPayProxy();
            }
        }
        return instance;
    }

    /**  切支付插件  */
    private final ISwitchPay switchPayPlugin;

    private Activity activity;

    public SwitchPayProxy(){

        // May be null when the registry yields no plugin; every method below checks for that
        // before calling it.
        switchPayPlugin = (ISwitchPay) PluginRegistry.getInstance().createPlugin(10);
    }


    @Override
    public boolean hasInitialized() {

        // Returns false until init has stored an activity, even if the plugin itself reports
        // ready.
        if (activity == null){
            Logger.error("Plugin SwitchPay --> Activity is Null , Please Make Sure has init ");
            return false;
        }

        if (switchPayPlugin != null){
            Logger.log("Plugin SwitchPay --> 调用渠道hasInitialized");
            return switchPayPlugin.hasInitialized();
        }

        return false;
    }

    @Override
    public void init(Activity activity, MergePayParams payParams) {

        // Stored before posting, so pay and hasInitialized see the activity at once, even while
        // the plugin init is still queued on the UI thread.
        this.activity = activity;

        activity.runOnUiThread(()->{


            if (switchPayPlugin != null){

                Logger.log("Plugin SwitchPay --> 调用渠道init");
                switchPayPlugin.init(activity,payParams);

            }else
                MergeManager.getInstance().onResult(404104,"切支付插件加载失败");
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hasInitialized()) {

            if (switchPayPlugin != null) {
                Logger.log("Plugin SwitchPay --> 调用渠道onActivityResult");
                switchPayPlugin.onActivityResult(requestCode, resultCode, data);
            }
        }else
            MergeManager.getInstance().onResult(404104,"切支付插件初始化失败");
    }


    @Override
    public void pay(MergePayParams payParams) {

        if (activity == null){
            Logger.error("Plugin SwitchPay --> Activity is Null , Please Make Sure has init ");
            return;
        }

        Logger.log("Plugin SwitchPay --> 调用渠道pay");

        if (hasInitialized()) {

            activity.runOnUiThread(()->{

                if (switchPayPlugin != null) {
                    switchPayPlugin.pay(payParams);
                }
            });
        }
        else
            MergeManager.getInstance().onResult(404104,"切支付插件初始化失败");
    }
}
