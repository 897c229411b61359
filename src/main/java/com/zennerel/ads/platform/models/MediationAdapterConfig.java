/*
 * A mutable bean holding one ad platform's media credentials, filled through setters.
 * MergeAdsPlatformInitConfig holds one of these per platform for IMergeAdsManager.init.
 */
package com.zennerel.ads.platform.models;

/**
 * 单个广告平台的媒体参数
 */
public class MediationAdapterConfig {

    private AdPlatform adPlatform;//广告平台
    private String appId;//媒体AppId
    private String appKey;//媒体AppKey
    private String appName;//媒体名称

    public MediationAdapterConfig() {
    }

    public AdPlatform getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(AdPlatform adPlatform) {
        this.adPlatform = adPlatform;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String toString() {
        // appKey is left out of the string, so logging this object never prints the key. appId and
        // appName appear in single quotes, and a null one shows as 'null'.
        return "MediationAdapterConfig{" +
                "adPlatform=" + adPlatform +
                ", appId='" + appId + '\'' +
                ", appName='" + appName + '\'' +
                '}';
    }
}
