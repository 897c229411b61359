package com.garnelin.mobile;

/**
 * 关于设备信息的操作
 */
public interface IdSource {

    /**
     * 判断设备是否支持获取设备号
     *
     * @return true 支持
     * false 不支持
     */
    boolean isSupport();

    /**
     * 获取设备号
     *
     * @return xxxxx / default
     */
    String getOaId();

    /**
     * 获取设备号
     *
     * @return xxxxx / default
     */
    String getVaId();

    /**
     * 获取设备号
     *
     * @return xxxxx / default
     */
    String getAaId();

    /**
     * 获取设备号
     *
     * @return xxxxx / default
     */
    String getUdId();

    /**
     * 加载设备号信息
     */
    void startLoading();

}
