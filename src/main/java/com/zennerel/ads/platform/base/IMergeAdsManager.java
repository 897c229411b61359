package com.zennerel.ads.platform.base;

import android.app.Activity;

import com.zennerel.ads.platform.callbacks.MergeRewardedVideoCallback;
import com.zennerel.ads.platform.models.MergeAdConfig;
import com.zennerel.ads.platform.models.MergeAdsPlatformInitConfig;

/**
 * 聚合广告插件（类型 4），实现类通过静态字段 instance 提供
 */
public interface IMergeAdsManager {

    /**
     * 初始化各广告平台
     *
     * @param activity 游戏Activity
     * @param config   广告平台初始化配置
     */
    void init(Activity activity, MergeAdsPlatformInitConfig config);

    /**
     * 展示激励视频广告
     *
     * @param activity 游戏Activity
     * @param config   本次展示的广告配置
     * @param callback 广告回调
     */
    void showRewardedVideoAd(Activity activity, MergeAdConfig config, MergeRewardedVideoCallback callback);
}
