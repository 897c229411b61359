package com.zennerel.sdk.interfaces.emergency;

/**
 * 应急包实名认证界面回调
 */
public interface IRealNameCallback {

    /**
     * 提交实名认证
     *
     * @param username 用户账号
     * @param password 用户密码
     * @param realName 姓名
     * @param idCard   身份证号
     */
    void callRealName(String username, String password, String realName, String idCard);
}
