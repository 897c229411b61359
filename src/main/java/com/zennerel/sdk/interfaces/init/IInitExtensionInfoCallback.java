package com.zennerel.sdk.interfaces.init;

/**
 * 获取初始化额外数据回调
 */
public interface IInitExtensionInfoCallback {

    /**
     * 获取成功
     *
     * @param data 服务端返回的原始数据
     */
    void onSuccess(String data);

    /**
     * 获取失败
     *
     * @param message 失败信息
     */
    void onFailed(String message);
}
