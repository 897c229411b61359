/*
 * Fronts the payment plugin registered under type 2, keeping the activity passed to init and
 * posting plugin calls to its UI thread. pay goes to SwitchPayProxy while MergeManager reports
 * switching pay.
 */
package com.zennerel.sdk;

import android.app.Activity;

import com.zennerel.sdk.interfaces.plugin.IPay;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergePayParams;
import com.garnelin.logger.utils.Logger;

import org.json.JSONObject;

public class PayProxy implements IPay {

    private volatile static PayProxy instance;

    private final IPay payPlugin;

    private Activity activity;

    private PayProxy() {
        // Read once. Type 2 comes only from loaded config, so the first getInstance must follow
        // PluginRegistry.loadConfig or payment stays disabled.
        payPlugin = (IPay) PluginRegistry.getInstance().createPlugin(2);
    }

    public static PayProxy getInstance() {
        if (instance == null) {
            synchronized (PayProxy.class) {
                if (instance == null) {
                    instance = new PayProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;
        activity.runOnUiThread(() -> {
            if (payPlugin != null) {
                Logger.log("Plugin Pay --> 调用渠道init");
                payPlugin.init(activity);
            }
        });
    }

    @Override
    public JSONObject initPayChannelExtension() {

        // Returned empty when init has not run or no plugin exists.
        JSONObject jsonPayChannel = new JSONObject();

        if (activity == null) {
            Logger.error("Plugin Pay --> Activity is Null , Please Make Sure has init ");
            return jsonPayChannel;
        }

        if (payPlugin != null) {
            Logger.log("Plugin Pay --> 调用渠道pay");
            jsonPayChannel = payPlugin.initPayChannelExtension();
        }
        return jsonPayChannel;
    }

    @Override
    public void pay(MergePayParams payParams) {
        if (activity == null) {
            Logger.error("Plugin Pay --> Activity is Null , Please Make Sure has init ");
            return;
        }

        activity.runOnUiThread(() -> {
            if (payPlugin != null) {
                // The switch-pay branch sits inside the plugin check, so without a type 2 plugin
                // neither path runs.
                if (MergeManager.getInstance().isSwitchingPay()) {
                    SwitchPayProxy.getInstance().pay(payParams);
                } else {
                    Logger.log("Plugin Pay --> 调用渠道pay");
                    payPlugin.pay(payParams);
                }
            }
        });
    }
}
