/*
 * Fronts the ads plugin registered under type 4 by fetching its static instance through
 * reflection, then posts init and rewarded-video calls to the UI thread. Both calls are silently
 * dropped when no ads manager was found.
 */
package com.zennerel.sdk;

import android.app.Activity;

import com.zennerel.ads.platform.base.IMergeAdsManager;
import com.zennerel.ads.platform.callbacks.MergeRewardedVideoCallback;
import com.zennerel.ads.platform.models.MergeAdConfig;
import com.zennerel.ads.platform.models.MergeAdsPlatformInitConfig;
import com.garnelin.logger.utils.Logger;
import com.sdk.common.utils.ReflectionUtils;

public class AdsManagerProxy implements IMergeAdsManager {

    /**
     * Created eagerly. PluginRegistry's constructor registers type 4 only when the ads class is on
     * the classpath, so this lookup does not wait for loadConfig.
     */
    private final static AdsManagerProxy instance = new AdsManagerProxy();

    private IMergeAdsManager adsManager;

    private AdsManagerProxy() {
        try {
            Class<?> adsClass = Class.forName(PluginRegistry.getInstance().getPluginName(4));
            adsManager = ReflectionUtils.getClassStaticFiledWithType(adsClass, IMergeAdsManager.class, "instance");
            Logger.log("mergeAdsManager : " + adsManager);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            Logger.error(e);
        }
    }

    public static AdsManagerProxy getInstance() {
        return instance;
    }

    @Override
    public void init(Activity activity, MergeAdsPlatformInitConfig config) {
        // The null check sits inside the posted task, so with no ads manager the request is
        // discarded on the UI thread.
        activity.runOnUiThread(() -> {
            if (adsManager != null) {
                Logger.log("Plugin Advertise --> 调用渠道init" + " , Config : " + config);
                adsManager.init(activity , config);
            }
        });
    }

    @Override
    public void showRewardedVideoAd(Activity activity, MergeAdConfig config, MergeRewardedVideoCallback callback) {
        activity.runOnUiThread(() -> {
            if (adsManager != null) {
                Logger.log("Plugin Advertise --> 调用渠道showRewardedVideoAd" + " , Config : " + config);
                adsManager.showRewardedVideoAd(activity ,config ,callback);
            }
        });
    }
}
