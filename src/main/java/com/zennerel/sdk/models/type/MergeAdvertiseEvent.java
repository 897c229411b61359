/*
 * Four ad events, each pairing a string code from 1 to 4 with a display name; only the code has a
 * getter.
 */
package com.zennerel.sdk.models.type;

/**
 * @备注：广告事件上报类型
 */
public enum MergeAdvertiseEvent {

    AdLoad("1", "广告加载"),         //广告加载
    AdShow("2", "广告展示"),         //广告展示
    AdClicked("3", "广告点击"),      //广告点击
    AdRewarded("4", "广告奖励");     //广告奖励

    private final String eventType;// 上报给混服的事件值
    private final String name; //事件名称

    MergeAdvertiseEvent(String eventType, String name) {
        this.eventType = eventType;
        this.name = name;
    }

    public String getEventType() {
        return eventType;
    }
}
