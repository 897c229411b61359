/*
 * Declares a type 1 channel user plugin covering init, login, logout, exit, real-name and role
 * upload. It also has three flags the caller checks before choosing between channel and merge
 * dialogs.
 */
package com.zennerel.sdk.interfaces.plugin;

import android.app.Activity;

import com.zennerel.sdk.models.MergeUserExtraData;

import org.json.JSONObject;

/**
 * 渠道用户插件（类型 1）
 */
public interface IUser {

    void init(Activity activity);

    void login();

    void logout();

    void exitGame(Activity activity);

    void realName(JSONObject params);

    void submitExtraData(MergeUserExtraData extraData);

    /** 渠道是否有退出游戏接口，false 时使用聚合退出窗口 */
    boolean supportExitGameMethod();

    /** 渠道是否有登出接口，false 时使用聚合登出窗口 */
    boolean supportLogoutMethod();

    /** 渠道是否有单独的实名认证接口 */
    boolean supportRealNameMethod();
}
