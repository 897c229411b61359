/*
 * Stand-in for the ads platform (com.zennerel.ads.platform.MergeAdsManager), the type-4 plug-in
 * that AdsManagerProxy reads through the static field instance. It plays no ad: a rewarded video
 * for a config with ad sources runs loaded, opened, rewarded and closed at once, on the first
 * source; a config without sources gives an error.
 */
package com.zennerel.ads.platform;

import android.app.Activity;

import com.zennerel.ads.platform.base.IMergeAdsManager;
import com.zennerel.ads.platform.callbacks.MergeRewardedVideoCallback;
import com.zennerel.ads.platform.models.MediationAdapterConfig;
import com.zennerel.ads.platform.models.MergeAdBean;
import com.zennerel.ads.platform.models.MergeAdConfig;
import com.zennerel.ads.platform.models.MergeAdsPlatformInitConfig;

import java.util.List;

public class MergeAdsManager implements IMergeAdsManager {

    public static final MergeAdsManager instance = new MergeAdsManager();

    private MergeAdsPlatformInitConfig initConfig;

    private MergeAdsManager() {
    }

    @Override
    public void init(Activity activity, MergeAdsPlatformInitConfig config) {
        this.initConfig = config;
    }

    @Override
    public void showRewardedVideoAd(Activity activity, MergeAdConfig config, MergeRewardedVideoCallback callback) {
        List<MergeAdBean> beans = config.getMergeAdBeanList();
        if (beans == null || beans.isEmpty()) {
            callback.onError(null, 404110, "广告配置为空");
            return;
        }
        MergeAdBean bean = beans.get(0);
        // The platform fills msg with what it played; the SDK reports it with each event.
        bean.setMsg(bean.getAdPlatform() + ":" + bean.getAdUnitId() + ":" + mediaAppId(bean));
        callback.onAdLoaded(bean.getMergeAdUnitId(), beans);
        callback.onAdOpened(bean);
        callback.onAdRewarded(bean);
        callback.onAdClosed(bean);
    }

    /** The media app id the platform was initialised with, or the ad's own. */
    private String mediaAppId(MergeAdBean bean) {
        if (initConfig != null && initConfig.getMediationAdapterConfigList() != null) {
            for (MediationAdapterConfig adapter : initConfig.getMediationAdapterConfigList()) {
                if (adapter.getAdPlatform() == bean.getAdPlatform()) {
                    return adapter.getAppId();
                }
            }
        }
        return bean.getAppId();
    }
}
