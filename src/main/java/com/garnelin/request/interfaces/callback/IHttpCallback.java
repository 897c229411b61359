/*
 * Reports a request's outcome, tagged with an HttpCode, as returned data or a failure message.
 */
package com.garnelin.request.interfaces.callback;

import com.garnelin.request.models.HttpCode;

/**
 * 旧版请求结果回调
 */
public interface IHttpCallback {

    void onSuccess(HttpCode code, String stateCode, String returnData);

    void onFailed(HttpCode code, String failedMsg);
}
