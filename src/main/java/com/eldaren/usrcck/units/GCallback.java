/*
 * One method per outcome the game reacts to: init, login and recharge success or failure, with
 * failures carrying a code and message, logout, and requests to exit, re-login, or show, size and
 * hide floating and web windows.
 */
package com.eldaren.usrcck.units;

/**
 * Game-facing results of BstSDKManager.
 */
public interface GCallback {
    void sdk_init_success();

    void sdk_init_fail();

    void sdk_login_success(String userId);

    void sdk_login_fail(int code, String msg);

    void sdk_logout();

    void sdk_recharge_success(String order);

    void sdk_recharge_fail(int code, String msg);

    void exit_app();

    void relogin();

    // 浮窗与网页窗口
    void show_float_view(String xy);

    void hide_sdk_loginwindow();

    void show_sdk_webview_width(int width);

    void show_sdk_webview();

    void close_sdk_rechargewindow();

    void js_create_order_success_callback(String json);
}
