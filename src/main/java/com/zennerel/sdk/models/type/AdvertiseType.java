/*
 * Lists seven ad kinds, each pairing a string code from "1" to "7" with a display name.
 */
package com.zennerel.sdk.models.type;

/**
 * @备注：广告类型
 */
public enum AdvertiseType {

    AD_TYPE_REWARD("1", "激励视频"),           //激励视频
    AD_TYPE_BANNER("2", "banner广告"),       //banner广告
    AD_TYPE_SPLASH("3", "开屏广告"),           //开屏广告
    AD_TYPE_INFORMATION("4", "信息流广告"),    //信息流广告
    AD_TYPE_INSIDE_SCREEN("5", "插屏广告"),    //插屏广告
    AD_TYPE_FULL_SCREEN("6", "全屏视频广告"),   //全屏视频广告
    AD_TYPE_DRAW("7", "Draw信息流广告");   //Draw信息流广告

    private final String value;// 对应混服的那个值
    private final String name; //广告类型名称

    AdvertiseType(String value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Returns the string code, not the name or the ordinal; for example, AD_TYPE_SPLASH gives "3".
     */
    public String getValue() {
        return value;
    }
}
