package com.zennerel.sdk.interfaces.emergency;

/**
 * 应急包登录界面回调
 */
public interface ILoginCallback {

    /**
     * 账号密码登录
     *
     * @param username 用户账号
     * @param password 用户密码
     */
    void callAccountLogin(String username, String password);

    /**
     * 手机号验证码登录
     *
     * @param phone 手机号
     * @param code  验证码
     */
    void callPhoneLogin(String phone, String code);

    /**
     * 发送短信验证码
     *
     * @param phone 手机号
     */
    void callSendCode(String phone);
}
