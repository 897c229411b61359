/*
 * Maps the platform id strings from the merged configuration to known ad platforms, with UNKNOWN
 * for any other id.
 */
package com.zennerel.ads.platform.models;

/**
 * @备注：广告平台
 */
public enum AdPlatform {

    UNKNOWN("", "未知平台"),             //未知平台
    HARDCORE_UC("1", "UC广告"),          //UC广告
    HARDCORE_DOUYIN("2", "抖音广告");     //抖音广告

    private final String id;// 对应混服的平台Id
    private final String name; //平台名称

    AdPlatform(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * 根据混服平台Id获取广告平台，未知的Id返回 UNKNOWN
     */
    public static AdPlatform fromId(String id) {
        for (AdPlatform platform : values()) {
            // The comparison starts from the constant's side, so a null id matches nothing and
            // gives UNKNOWN, while an empty id matches UNKNOWN's own empty id.
            if (platform.id.equals(id)) {
                return platform;
            }
        }
        return UNKNOWN;
    }
}
