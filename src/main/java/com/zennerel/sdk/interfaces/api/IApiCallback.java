package com.zennerel.sdk.interfaces.api;

/**
 * 聚合服务端接口回调
 */
public interface IApiCallback {

    /**
     * 请求成功
     *
     * @param message 状态信息
     * @param data    返回的 data 数据（JSON 字符串）
     */
    void onSuccess(String message, String data);

    /**
     * 请求失败
     *
     * @param message 失败信息
     */
    void onFailed(String message);
}
