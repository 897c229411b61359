/*
 * Abstract base that a channel extends. It keeps the activity, application and callback it is
 * handed, and declares the channel actions plus the result hooks that report back. Lifecycle
 * forwarders default to doing nothing, so a channel overrides only the ones its SDK needs. The
 * actions depend on mActivity and the results go to mProxyCallback, so setCallback, onAppCreate
 * and onActivityCreate have to run before any action.
 */
package com.eldaren.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Contract between BstSDKManager and a channel. BstSDKManager drives the manager through the
 * public methods, and the manager reports every result to mProxyCallback.
 */
public abstract class ProxyManager {
    // Set by onActivityCreate, the only place an activity reaches the manager.
    protected Activity mActivity;
    // Set by onAppCreate.
    protected Application mApplication;
    // Registered by BstSDKManager before onAppCreate.
    protected ProxyCallback mProxyCallback;

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Replaces any earlier callback; only the most recently set one receives results.
     */
    public void setCallback(ProxyCallback callback) {
        this.mProxyCallback = callback;
    }

    /**
     * Builds the error object handed to the on* results.
     */
    protected ProxyError newError(int code, String msg) {
        // Every result gets a fresh object. BstProxyManager passes code 1 with successes and 0
        // with refusals and cancels, for example newError(0, "取消登录").
        ProxyError error = new ProxyError();
        error.code = code;
        error.msg = msg;
        return error;
    }

    /**
     * Keeps only the latest activity. A later call replaces it, and every action after that uses
     * the new activity.
     */
    public void onActivityCreate(Activity activity) {
        this.mActivity = activity;
    }

    // 渠道接口
    public abstract boolean protocol();

    /**
     * Each action reports its outcome later through its on* hook rather than through a return
     * value: initSDK through onInit, login through onLogin, and so on.
     */
    public abstract void initSDK(Context context);

    public abstract void login();

    public abstract void logout();

    public abstract void switchAccount();

    /**
     * The argument order differs between the two: pay takes the role first, while createOrder
     * takes the pay first.
     */
    public abstract void pay(ProxyRole role, ProxyPay pay);

    public abstract void showFloat(boolean show);

    /**
     * Returns false when BstSDKManager should ask for the exit itself.
     */
    public abstract boolean exit();

    // 结果回调
    public abstract void onProtocol(boolean isAgree);

    /**
     * The login and account-change hooks take the channel's ProxyLoginInfo token, whereas the
     * matching ProxyCallback methods take a user id string.
     */
    public abstract void onInit(boolean isSuccess, ProxyError error);

    public abstract void onLogin(boolean isSuccess, ProxyLoginInfo token, ProxyError error);

    public abstract void onLogout(boolean isSuccess, ProxyError error);

    public abstract void doChangeAccount();

    public abstract void onChangeAccount(boolean isSuccess, ProxyLoginInfo token, ProxyError error);

    public abstract void updateRole(ProxyRole role);

    public abstract void onUpdateRole(boolean isSuccess, ProxyRole role, ProxyError error);

    public abstract void createOrder(ProxyPay pay, ProxyRole role);

    public abstract void onPay(boolean isSuccess, String orderId, ProxyError error);

    public abstract void onExit(boolean isSuccess);

    public abstract void clean();

    // Application 生命周期
    public void onAppCreate(Application application) {
        this.mApplication = application;
    }

    /**
     * Default no-op. It receives the application as an argument rather than reading mApplication.
     */
    public void attachBaseContext(Application application, Context base) {
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    public void onTerminate(Application application) {
    }

    public void onLowMemory(Application application) {
    }

    /**
     * level is the value Android passed to the Application's onTrimMemory, forwarded unchanged.
     */
    public void onTrimMemory(Application application, int level) {
    }

    // Activity 生命周期
    public void onActivityRestart() {
    }

    /**
     * Activity hooks take no activity argument, so an override reads mActivity, which
     * onActivityCreate set.
     */
    public void onActivityStart() {
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    /**
     * These defaults drop the result. A channel whose SDK starts activities or requests
     * permissions overrides them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
