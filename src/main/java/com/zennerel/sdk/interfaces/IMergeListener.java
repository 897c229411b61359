package com.zennerel.sdk.interfaces;

import com.zennerel.sdk.models.MergeUserResult;

/**
 * SDK 事件回调，所有回调都在游戏 Activity 的 UI 线程中执行
 */
public interface IMergeListener {

    /**
     * 初始化成功
     */
    void onInit();

    /**
     * 登录成功
     *
     * @param result 登录用户信息
     */
    void onLoginResult(MergeUserResult result);

    /**
     * 注销成功
     */
    void onLogout();

    /**
     * 退出游戏
     */
    void onExitResult();

    /**
     * 错误及提示信息
     *
     * @param code    状态码
     * @param message 提示信息
     */
    void onResult(int code, String message);

    /**
     * 支付结果，具体的支付结果以服务端交互为准
     *
     * @param orderId 聚合订单号
     */
    void onPayResult(String orderId);

    /**
     * 角色信息上报结果
     *
     * @param message 提示信息
     */
    void onSubmitRoleInfoResult(String message);
}
