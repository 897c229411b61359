/*
 * Describes one candidate ad in a rewarded-video request: the platform and media ids that locate
 * it, the request id of the load, and a free-text msg that the plugin fills in. Instances come
 * from MergeAdConfig's candidate list and are passed back in each MergeRewardedVideoCallback
 * event.
 */
package com.zennerel.ads.platform.models;

/**
 * 一条广告（usad 返回的一个广告源）
 */
public class MergeAdBean {

    private AdPlatform adPlatform;//广告平台
    private String appId;//媒体AppId
    private String businessId;//媒体业务Id
    private String reqId;//广告请求Id
    /**
     * Two ad unit ids are kept. adUnitId is the unit on the single platform, while mergeAdUnitId
     * is the merged unit that the callback's load events report as their id.
     */
    private String adUnitId;//平台广告位Id
    private String mergeAdUnitId;//聚合广告位Id
    private String msg;//广告插件回填的信息，随事件上报

    public MergeAdBean() {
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

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getMergeAdUnitId() {
        return mergeAdUnitId;
    }

    public void setMergeAdUnitId(String mergeAdUnitId) {
        this.mergeAdUnitId = mergeAdUnitId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Unlike MediationAdapterConfig, every field is printed, including msg. Quoted fields show
        // a null value as 'null'.
        return "MergeAdBean{" +
                "adPlatform=" + adPlatform +
                ", appId='" + appId + '\'' +
                ", businessId='" + businessId + '\'' +
                ", reqId='" + reqId + '\'' +
                ", adUnitId='" + adUnitId + '\'' +
                ", mergeAdUnitId='" + mergeAdUnitId + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
