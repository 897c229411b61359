package com.zennerel.sdk.interfaces;

/**
 * 游戏自定义事件上报回调
 */
public interface ISubmitCustomEventListener {

    /**
     * 上报成功
     */
    void onSuccess();

    /**
     * 上报失败
     *
     * @param message 失败信息
     */
    void onFailed(String message);
}
