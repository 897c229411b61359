/*
 * Carries the settings for one rewarded-video showing into showRewardedVideoAd: the candidate ads
 * and how many of them may load in parallel.
 */
package com.zennerel.ads.platform.models;

import java.util.List;

/**
 * 一次激励视频展示的广告配置
 */
public class MergeAdConfig {

    /**
     * If never set, the count stays 0 and the list stays null.
     */
    private int parallelCount;//并行加载数量
    private List<MergeAdBean> mergeAdBeanList;//候选广告

    public MergeAdConfig() {
    }

    public int getParallelCount() {
        return parallelCount;
    }

    public void setParallelCount(int parallelCount) {
        this.parallelCount = parallelCount;
    }

    public List<MergeAdBean> getMergeAdBeanList() {
        return mergeAdBeanList;
    }

    public void setMergeAdBeanList(List<MergeAdBean> mergeAdBeanList) {
        this.mergeAdBeanList = mergeAdBeanList;
    }

    @Override
    public String toString() {
        return "MergeAdConfig{" +
                "parallelCount=" + parallelCount +
                ", mergeAdBeanList=" + mergeAdBeanList +
                '}';
    }
}
