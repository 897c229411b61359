package com.garnelin.request.interfaces;

import com.garnelin.request.models.RequestCode;

/**
 * 请求结果回调。回调可能在后台线程执行。
 */
public interface IRequestCallback {

    /**
     * @param requestCode 结果标志
     * @param stateCode   服务端返回的 msg
     * @param returnData  服务端返回的 data（JSON 文本）
     */
    void onSuccess(RequestCode requestCode, String stateCode, String returnData);

    /**
     * @param requestCode 结果标志
     * @param failedMsg   失败原因
     */
    void onFailed(RequestCode requestCode, String failedMsg);
}
