/*
 * Receives the events of one rewarded-video request from the ads plugin. Load-level events report
 * the merged ad unit id together with all candidate ads. Per-ad events carry the single
 * MergeAdBean they concern.
 */
package com.zennerel.ads.platform.callbacks;

import com.zennerel.ads.platform.models.MergeAdBean;

import java.util.List;

/**
 * 激励视频广告回调
 */
public interface MergeRewardedVideoCallback {

    void onAdClicked(MergeAdBean adBean);

    void onAdClosed(MergeAdBean adBean);

    /**
     * 加载失败
     *
     * @param id      聚合广告位Id
     * @param beans   参与加载的全部广告
     * @param code    错误码
     * @param message 错误信息
     */
    void onAdFailedToLoad(String id, List<MergeAdBean> beans, int code, String message);

    /**
     * 加载成功
     *
     * @param id    聚合广告位Id
     * @param beans 参与加载的全部广告
     */
    void onAdLoaded(String id, List<MergeAdBean> beans);

    void onAdOpened(MergeAdBean adBean);

    void onAdRewarded(MergeAdBean adBean);

    void onError(MergeAdBean adBean, int code, String message);
}
