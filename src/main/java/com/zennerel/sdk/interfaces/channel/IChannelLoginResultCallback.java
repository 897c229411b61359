package com.zennerel.sdk.interfaces.channel;

import com.zennerel.sdk.models.params.UserParams;

/**
 * 渠道登录校验结果回调
 */
public interface IChannelLoginResultCallback {

    /**
     * 登录校验成功
     *
     * @param user 当前登录用户
     */
    void onLoginResultCallback(UserParams user);
}
