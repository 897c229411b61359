package com.zennerel.sdk.interfaces.advertise;

/**
 * 激励视频广告回调（CP 层）
 */
public interface ICpConcernedADListener {

    /**
     * 发放奖励
     *
     * @param requestId 广告请求Id
     * @param extra     CP 透传参数
     */
    void onRewarded(String requestId, String extra);

    /**
     * 广告错误
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onError(int code, String message);

    /**
     * 广告关闭
     */
    void onClose();
}
