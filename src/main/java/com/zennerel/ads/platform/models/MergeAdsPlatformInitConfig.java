/*
 * Wraps the per-platform media configurations that IMergeAdsManager.init receives, one
 * MediationAdapterConfig per ad platform.
 */
package com.zennerel.ads.platform.models;

import java.util.List;

/**
 * 广告插件初始化配置，来自初始化接口的 adInitParams
 */
public class MergeAdsPlatformInitConfig {

    private List<MediationAdapterConfig> mediationAdapterConfigList;//各广告平台配置

    public MergeAdsPlatformInitConfig() {
    }

    public List<MediationAdapterConfig> getMediationAdapterConfigList() {
        return mediationAdapterConfigList;
    }

    public void setMediationAdapterConfigList(List<MediationAdapterConfig> mediationAdapterConfigList) {
        this.mediationAdapterConfigList = mediationAdapterConfigList;
    }

    @Override
    public String toString() {
        // Each entry prints through MediationAdapterConfig.toString, which leaves out appKey, so
        // the whole init config can be logged without the keys.
        return "MergeAdsPlatformInitConfig{" +
                "mediationAdapterConfigList=" + mediationAdapterConfigList +
                '}';
    }
}
