/*
 * Receives the result of each periodic heartbeat request that MergeManager schedules after login
 * and only logs it at debug level, so neither outcome changes any SDK state.
 */
package com.zennerel.sdk.manager;

import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.garnelin.logger.utils.Logger;

class HeartBeatCallback implements IApiCallback {

    final MergeManager mergeManager;

    HeartBeatCallback(MergeManager manager) {
        this.mergeManager = manager;
    }

    @Override
    public void onFailed(String errorMsg) {
        Logger.debug("心跳失败 --> " + errorMsg);
    }

    @Override
    public void onSuccess(String msg, String data) {
        Logger.debug("心跳成功 --> Data : " + data + " , Msg : " + msg);
    }
}
