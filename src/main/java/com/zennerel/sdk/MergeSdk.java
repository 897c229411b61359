/*
 * Exposes the SDK's public calls through one lazily created instance that checks inputs and state,
 * then hands the work to MergeManager, ApiManager, ShareProxy or ActivityLifeCycleProxy. Feature
 * calls such as login, pay, share, update and ads use one guard order: a null Activity is logged
 * and dropped, an uninitialized SDK shows the re-init dialog and reports an error code, and calls
 * that need an account then require a current user. Problems are reported through
 * MergeManager.onResult or the caller's callback, not thrown. The listener from setSdkListener
 * must be set before initSdk, which refuses to run without it.
 */
package com.zennerel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.zennerel.sdk.interfaces.IMergeListener;
import com.zennerel.sdk.interfaces.ISubmitCustomEventListener;
import com.zennerel.sdk.interfaces.advertise.ICpConcernedADListener;
import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.interfaces.init.IInitExtensionInfoCallback;
import com.zennerel.sdk.interfaces.share.IShareCallback;
import com.zennerel.sdk.manager.ApiManager;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergeCustomData;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.models.config.MergeShareConfig;
import com.zennerel.sdk.ui.reInit.ReInitDialog;
import com.garnelin.logger.utils.Logger;
import com.garnelin.mobile.SpUtils;

/**
 * SDK 主类，提供所有对外接口
 *
 */
public class MergeSdk {

    /**
     * SDK 事件回调
     */
    private IMergeListener sdkListener;

    /**
     * SDK单例对象
     */
    private static volatile MergeSdk instance;

    /**
     * 重新初始化弹窗
     */
    private ReInitDialog reInitDialog;

    /**
     * 隐藏构造方法
     */
    private MergeSdk() {
    }

    /**
     * 返回SDK单例对象
     */
    public static MergeSdk getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from each creating one. The volatile
        // field makes the fully built object visible to other threads.
        if (instance == null) {
            synchronized (MergeSdk.class) {
                if (instance == null) {
                    instance = new MergeSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 设置SDK事件回调，需要在初始化之前设置
     *
     * @param mergeListener 回调接口
     */
    public void setSdkListener(IMergeListener mergeListener) {
        Logger.log("注册Sdk事件回调监听");
        Logger.burialPoint("调用Sdk setSdkListener");
        // The listener is kept here because initSdk checks it and passes it on, and it is also
        // handed to MergeManager at once.
        this.sdkListener = mergeListener;
        MergeManager.getInstance().setMergeListener(sdkListener);
    }

    /**
     * SDK初始化
     *
     * @param appId     AppId
     * @param appKey    AppKey
     */
    public void initSdk(Activity activity, String appId, String appKey) {
        Logger.log("调用Sdk初始化 , AppId : " + appId + " , AppKey : ***");
        if (activity == null) {
            Logger.error("初始化接口 , Activity为空");
            return;
        }
        //判断是否已设置Sdk事件回调（AppId 1627 不要求）
        if (!appId.equals("1627") && sdkListener == null) {
            Logger.error("请先调用"+"MergeSdk.getInstance().setSdkListener()"+"方法，注册回调监听，再调用初始化接口");
            return;
        }
        // For app id "1627", the listener passed on may be null.
        MergeManager.getInstance().initSdk(activity, appId, appKey, sdkListener);
    }

    /**
     * SDK登录
     */
    public void showLogin() {
        Logger.log("调用Sdk登录");
        // The init check comes before the user check. An uninitialized SDK therefore always shows
        // the dialog, whatever the login state.
        if (!MergeManager.getInstance().isSdkInitialized()) {
            showReInitDialog();
            MergeManager.getInstance().onResult(404103, "初始化尚未完成，请先调用初始化接口");
            return;
        }
        // A second login while a user is present is refused with the same 404103 code. Only the
        // message tells it apart from the init failure.
        if (MergeManager.getInstance().getCurrentUser() != null) {
            MergeManager.getInstance().onResult(404103, "已经存在登录用户");
            return;
        }
        MergeManager.getInstance().login();
    }

    /**
     * SDK登出
     */
    public void showLogout() {
        Logger.log("调用Sdk注销当前账号");
        if (!MergeManager.getInstance().isSdkInitialized()) {
            showReInitDialog();
            MergeManager.getInstance().onResult(404103, "初始化尚未完成，请先调用初始化接口");
            return;
        }
        // Logout needs both a finished init and a current user. Each failure returns 404103 with
        // its own message.
        if (MergeManager.getInstance().getCurrentUser() == null) {
            MergeManager.getInstance().onResult(404103, "请先登录");
            return;
        }
        MergeManager.getInstance().logout();
    }

    /**
     * 退出游戏
     */
    public void showExitGame(Activity activity) {
        Logger.log("调用Sdk退出游戏");
        if (activity == null) {
            Logger.error("退出游戏接口，Activity为空");
            return;
        }
        // Exiting needs only a non-null Activity. It does not check init or login state.
        MergeManager.getInstance().exitGame(activity);
    }

    /**
     * 调用SDK支付,默认客户端下单
     *
     * @param mergePayParams 支付参数信息
     */
    public void showPay(MergePayParams mergePayParams) {
        Logger.log("调用Sdk支付" + "\n" + "客户端下单 ," + "\n" + "支付参数 : " + mergePayParams);
        // The one-argument form always takes the client-side order path.
        showPay(mergePayParams, true);
    }

    /**
     * 调用SDK支付，可指定支付地方式
     *
     * @param mergePayParams      支付参数信息
     * @param isClientCreateOrder 是否客户端下单,true 为客户端下，false 服务端。
     */
    public void showPay(MergePayParams mergePayParams, boolean isClientCreateOrder) {
        Logger.log("调用Sdk支付" + "\n" + "是否客户端下单 : " + isClientCreateOrder + "\n" + "支付参数 : " + mergePayParams);
        if (!MergeManager.getInstance().isSdkInitialized()) {
            showReInitDialog();
            MergeManager.getInstance().onResult(404103, "初始化尚未完成，请先调用初始化接口");
            return;
        }
        if (MergeManager.getInstance().getCurrentUser() == null) {
            MergeManager.getInstance().onResult(404103, "请先登录");
            return;
        }
        // true sends the params to createClientOrder and false to createServerOrder. Both are
        // reached only after the init and login checks pass.
        if (isClientCreateOrder) {
            MergeManager.getInstance().createClientOrder(mergePayParams);
        } else {
            MergeManager.getInstance().createServerOrder(mergePayParams);
        }
    }

    /**
     * 显示SDK分享面板
     *
     * @param activity 调用分享面板的Activity
     * @param config   分享配置参数
     * @param callback 分享回调处理
     */
    public void showShare(Activity activity, MergeShareConfig config, IShareCallback callback) {
        Logger.log("调用Sdk分享" + " , " + "参数 : " + config);
        // The Activity check comes first. A null Activity therefore produces only a log line, with
        // no dialog and no onResult.
        if (activity == null) {
            Logger.error("分享接口，Activity为空");
            return;
        }
        if (!MergeManager.getInstance().isSdkInitialized()) {
            showReInitDialog();
            MergeManager.getInstance().onResult(404103, "初始化尚未完成，请先调用初始化接口");
            return;
        }
        Logger.burialPoint("调用Sdk showShare");
        ShareProxy.getInstance().share(config);
    }

    /**
     * 上报游戏角色信息
     */
    public void submitExtraData(MergeUserExtraData roleInfo) {
        Logger.log("调用Sdk游戏角色信息上报" + " , " + "角色信息 : " + roleInfo);
        // Role info is checked before the init state. A null object or a missing data type is
        // reported even before init, and the re-init dialog is not shown.
        if (roleInfo == null) {
            MergeManager.getInstance().onResult(404103, "上报的角色信息为空");
            return;
        }
        if (roleInfo.getDataType() == null) {
            MergeManager.getInstance().onResult(404103, "角色上报时机为空" + " , " + "请检查setDataType传递参数");
            return;
        }
        if (!MergeManager.getInstance().isSdkInitialized()) {
            showReInitDialog();
            MergeManager.getInstance().onResult(404103, "初始化尚未完成，请先调用初始化接口");
            return;
        }
        if (MergeManager.getInstance().getCurrentUser() == null) {
            MergeManager.getInstance().onResult(404103, "请先登录");
            return;
        }

        // The switch only records a tracking point for each known data type. Every non-null type,
        // including any not listed, still reaches uploadRoleInfo below.
        switch (roleInfo.getDataType()) {
            case EnterGame:
                Logger.burialPoint("调用Sdk submitExtraData EnterGame");
                break;
            case SelectServer:
                Logger.burialPoint("调用Sdk submitExtraData SelectServer");
                break;
            case CreateRole:
                Logger.burialPoint("调用Sdk submitExtraData CreateRole");
                break;
            case LevelUp:
                Logger.burialPoint("调用Sdk submitExtraData LevelUp");
                break;
            case ExitGame:
                Logger.burialPoint("调用Sdk submitExtraData ExitGame");
                break;
            default:
                break;
        }

        MergeManager.getInstance().uploadRoleInfo(roleInfo);
    }

    /**
     * 调用SDK更新接口
     */
    public void update(Activity activity) {
        Logger.log("调用Sdk更新接口");
        if (activity == null) {
            Logger.error("更新接口，Activity为空");
            return;
        }
        if (!MergeManager.getInstance().isSdkInitialized()) {
            showReInitDialog();
            MergeManager.getInstance().onResult(404103, "初始化尚未完成，请先调用初始化接口");
            return;
        }
        // runOnUiThread runs checkUpdate right away when the caller is already on the UI thread.
        // Otherwise it is posted to that thread, so from a worker thread this method can return
        // before the check starts.
        activity.runOnUiThread(() -> {
            MergeManager.getInstance().checkUpdate();
        });
    }

    /**
     * 主动获取买量壳包游戏链接
     */
    public String getGameUrl() {
        Logger.log("调用Sdk获取买量壳包游戏链接");
        if (!MergeManager.getInstance().isSdkInitialized()) {
            showReInitDialog();
            MergeManager.getInstance().onResult(404103, "初始化尚未完成，请先调用初始化接口");
            // A blocked call returns the empty string, not null. The same holds for the
            // not-logged-in case, so callers should treat "" as no URL available.
            return "";
        }
        if (MergeManager.getInstance().getCurrentUser() == null) {
            MergeManager.getInstance().onResult(404103, "请先登录");
            return "";
        }
        return MergeManager.getInstance().getGameUrl();
    }

    /**
     * 调用SDK观看激励视频广告
     *
     * @param activity        调用SDK的Activity
     * @param advertiseCodeId 广告版位Id
     * @param extra           其它数据，用于回调透传
     * @param callback        适配层广告回调
     */
    public void showRewardVideo(Activity activity, String advertiseCodeId, String extra, ICpConcernedADListener callback) {
        Logger.log("调用Sdk激励视频广告" + " , 广告版位Id : " + advertiseCodeId + " , 透传参数 : " + extra);
        if (activity == null) {
            Logger.error("激励视频广告接口，Activity为空");
            return;
        }
        if (!MergeManager.getInstance().isSdkInitialized()) {
            showReInitDialog();
            MergeManager.getInstance().onResult(404103, "初始化尚未完成，请先调用初始化接口");
            return;
        }
        if (TextUtils.isEmpty(advertiseCodeId)) {
            // This failure goes to the caller's callback, not to onResult, so callback must be
            // non-null from here on.
            callback.onError(404110, "广告版位Id为空");
            return;
        }
        //1S防抖一次
        Long lastTime = MergeSdkCache.getLastShowAdvertiseTime(activity);
        long now = System.currentTimeMillis();
        if (lastTime != 0 && now - lastTime < 1000) {
            callback.onError(404110, "10s内不可重复点击");
            return;
        }
        // The caller's listener is wrapped so that the debounce time can be stored before each
        // reward or close event is forwarded.
        MergeManager.getInstance().showRewardVideo(activity, advertiseCodeId, extra, new ICpConcernedADListener() {
            @Override
            public void onRewarded(String requestId, String extra) {
                // The timestamp is written only here and in onClose. An error never writes it, so
                // a failed show does not block an immediate retry.
                SpUtils.putValue(activity, "MergeSdk", "lastShowAdvertiseTime", System.currentTimeMillis());
                callback.onRewarded(requestId, extra);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onClose() {
                SpUtils.putValue(activity, "MergeSdk", "lastShowAdvertiseTime", System.currentTimeMillis());
                callback.onClose();
            }
        });
    }

    /**
     * 上报游戏自定义事件信息
     */
    public void submitCustomEvent(MergeCustomData event, ISubmitCustomEventListener callback) {
        Logger.log("调用Sdk上报游戏自定义事件信息" + " , " + "事件信息 : " + event);
        // event must be non-null. This method has no init or login check and goes straight to
        // ApiManager once the event id is non-empty.
        if (TextUtils.isEmpty(event.getEventId())) {
            callback.onFailed("Event Id 不能为空");
            return;
        }
        Logger.burialPoint("调用Sdk submitCustomEvent");
        ApiManager.getInstance().requestEvent(event, new IApiCallback() {
            @Override
            public void onSuccess(String message, String data) {
                // The server's message and data are dropped. The caller only learns that the
                // request succeeded.
                callback.onSuccess();
            }

            @Override
            public void onFailed(String message) {
                callback.onFailed(message);
            }
        });
    }

    /**
     * 获取初始化接口中配置的额外数据集合
     */
    public void getInitExtensionInfo(Activity activity, IInitExtensionInfoCallback callback) {
        Logger.log("获取初始化配置的额外参数");
        if (activity == null) {
            // This method reports failures with code 404000, not the 404103 used by the other
            // entry points.
            MergeManager.getInstance().onResult(404000, "getInitExtensionInfo接口调用，Activity为空");
            return;
        }
        if (!MergeManager.getInstance().isSdkInitialized()) {
            showReInitDialog();
            MergeManager.getInstance().onResult(404000, "初始化尚未完成，请先调用初始化接口");
            return;
        }
        Logger.burialPoint("调用Sdk getInitExtensionInfo");
        // Both outcomes are forwarded only to the caller's callback. On failure the message is
        // passed through as is.
        ApiManager.getInstance().requestServerExtensionInfo(activity, new IApiCallback() {
            @Override
            public void onSuccess(String message, String data) {
                // The raw data string of the answer is passed through to the caller unchanged.
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(String message) {
                callback.onFailed(message);
            }
        });
    }

    /**
     * 获取移动安全联盟的 OaId 值，Activity 为空时返回 unKnown
     */
    @Deprecated
    public String getOaId(Activity activity) {
        Logger.log("调用Sdk获取信通院MsaSdkOaId值---兼容Activity");
        // "unKnown" is the fixed value returned in place of an id when no Activity is given.
        if (activity == null) {
            Logger.error("getOaId接口，Activity为空");
            return "unKnown";
        }
        Logger.burialPoint("调用Sdk getOaId");
        return MergeManager.getInstance().getOaId(activity);
    }

    /**
     * 获取移动安全联盟的 OaId 值，Context 为空时返回 unKnown
     */
    public String getOaId(Context context) {
        // An Activity argument is also a Context, but Java picks the more specific Activity
        // overload at compile time. Only callers holding a plain Context reach this one.
        Logger.log("调用Sdk获取信通院MsaSdkOaId值");
        if (context == null) {
            Logger.error("getOaId接口，Context为空");
            return "unKnown";
        }
        Logger.burialPoint("调用Sdk getOaId");
        return MergeManager.getInstance().getOaId(context);
    }

    /**
     * 将 Activity 的生命周期方法交给 SDK 管理
     */
    @Deprecated
    public void onMergeCreate(Activity activity) {
        // The deprecated lifecycle forwards pass the Activity through without a null check. The
        // non-deprecated ones log and return on null.
        Logger.burialPoint("调用Sdk onMergeCreate");
        ActivityLifeCycleProxy.getInstance().onProxyCreate(activity);
    }

    /**
     * 将 Activity 的生命周期方法交给 SDK 管理
     */
    @Deprecated
    public void onMergeStart(Activity activity) {
        Logger.burialPoint("调用Sdk onMergeStart");
        ActivityLifeCycleProxy.getInstance().onProxyStart(activity);
    }

    /**
     * 将 Activity 的生命周期方法交给 SDK 管理
     */
    @Deprecated
    public void onMergePause(Activity activity) {
        Logger.burialPoint("调用Sdk onMergePause");
        ActivityLifeCycleProxy.getInstance().onProxyPause(activity);
    }

    /**
     * 将 Activity 的生命周期方法交给 SDK 管理
     */
    @Deprecated
    public void onMergeResume(Activity activity) {
        Logger.burialPoint("调用Sdk onMergeResume");
        ActivityLifeCycleProxy.getInstance().onProxyResume(activity);
    }

    /**
     * 将 Activity 的生命周期方法交给 SDK 管理
     */
    public void onMergeNewIntent(Activity activity, Intent intent) {
        if (activity == null) {
            Logger.error("onMergeNewIntent接口，Activity为空");
            return;
        }
        Logger.burialPoint("调用Sdk onMergeNewIntent");
        // Only the Activity is checked; intent is forwarded even when null.
        ActivityLifeCycleProxy.getInstance().onProxyNewIntent(activity, intent);
    }

    /**
     * 将 Activity 的生命周期方法交给 SDK 管理
     */
    @Deprecated
    public void onMergeDestroy(Activity activity) {
        Logger.burialPoint("调用Sdk onMergeDestroy");
        ActivityLifeCycleProxy.getInstance().onProxyDestroy(activity);
    }

    /**
     * 将 Activity 的生命周期方法交给 SDK 管理
     */
    @Deprecated
    public void onMergeStop(Activity activity) {
        Logger.burialPoint("调用Sdk onMergeStop");
        ActivityLifeCycleProxy.getInstance().onProxyStop(activity);
    }

    /**
     * 将 Activity 的生命周期方法交给 SDK 管理
     */
    public void onMergeSaveInstanceState(Activity activity, Bundle outState) {
        if (activity == null) {
            Logger.error("onMergeSaveInstanceState接口，Activity为空");
            return;
        }
        Logger.burialPoint("调用Sdk onMergeSaveInstanceState");
        // outState is forwarded without a null check. Only a null Activity stops the call.
        ActivityLifeCycleProxy.getInstance().onProxySaveInstanceState(activity, outState);
    }

    /**
     * 将 Activity 的生命周期方法交给 SDK 管理
     */
    public void onMergeRestart(Activity activity) {
        if (activity == null) {
            Logger.error("onMergeRestart接口，Activity为空");
            return;
        }
        Logger.burialPoint("调用Sdk onMergeRestart");
        ActivityLifeCycleProxy.getInstance().onProxyRestart(activity);
    }

    /**
     * 将 Activity 的生命周期方法交给 SDK 管理
     */
    public void onMergeRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (activity == null) {
            Logger.error("onMergeRequestPermissionsResult接口，Activity为空");
            return;
        }
        Logger.burialPoint("调用Sdk onMergeRequestPermissionsResult");
        // The permission arrays are passed through unchanged, with no length or null check here.
        ActivityLifeCycleProxy.getInstance().onProxyRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 将 Activity 的生命周期方法交给 SDK 管理
     */
    public void onMergeActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity == null) {
            Logger.error("onMergeActivityResult接口，Activity为空");
            return;
        }
        Logger.burialPoint("调用Sdk onMergeActivityResult");
        // data may be null, as it often is for cancelled results. Only the Activity is checked
        // before forwarding.
        ActivityLifeCycleProxy.getInstance().onProxyActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 将 Activity 的生命周期方法交给 SDK 管理
     */
    public void onMergeRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        if (activity == null) {
            Logger.error("onMergeRestoreInstanceState接口，Activity为空");
            return;
        }
        Logger.burialPoint("调用Sdk onMergeRestoreInstanceState");
        // Both bundles may be null. Only the Activity is checked before forwarding.
        ActivityLifeCycleProxy.getInstance().onProxyRestoreInstanceState(activity, savedInstanceState, persistentState);
    }

    /**
     * 将 Activity 的生命周期方法交给 SDK 管理
     */
    public void onMergeConfigurationChanged(Activity activity, Configuration newConfig) {
        if (activity == null) {
            Logger.error("onMergeConfigurationChanged接口，Activity为空");
            return;
        }
        Logger.burialPoint("调用Sdk onMergeConfigurationChanged");
        ActivityLifeCycleProxy.getInstance().onProxyConfigurationChanged(activity, newConfig);
    }

    /**
     * 将 Activity 的生命周期方法交给 SDK 管理
     */
    public void onMergeWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (activity == null) {
            Logger.error("onMergeWindowFocusChanged接口，Activity为空");
            return;
        }
        Logger.burialPoint("调用Sdk onMergeWindowFocusChanged");
        ActivityLifeCycleProxy.getInstance().onProxyWindowFocusChanged(activity, hasFocus);
    }

    private void showReInitDialog() {
        // The dialog appears only when MergeManager is set to show it. It also needs a game
        // Activity, because the dialog is built and shown on that Activity's UI thread, as Android
        // dialogs require.
        if (MergeManager.getInstance().isShowReInitDialog()) {
            if (MergeManager.getInstance().getGameActivity() == null) {
                return;
            }
            MergeManager.getInstance().getGameActivity().runOnUiThread(() -> {
                // One dialog is reused while the game activity is the one it was created for; a
                // recreated game activity gets a new one.
                Activity gameActivity = MergeManager.getInstance().getGameActivity();
                if (reInitDialog == null || reInitDialog.getOwnerActivity() != gameActivity) {
                    reInitDialog = new ReInitDialog(gameActivity);
                    reInitDialog.setOwnerActivity(gameActivity);
                }
                // A dialog that is already visible is dismissed and shown again. Repeated failed
                // calls thus re-present the same single dialog.
                if (reInitDialog.isShowing()) {
                    reInitDialog.dismiss();
                }
                reInitDialog.show();
            });
        } else {
            // Without the dialog, the warning is the only local sign. The caller must act on the
            // 404103 or 404000 result it was sent.
            Logger.warn("初始化失败，没有配置显示重新初始化窗口，请根据返回字段消息进行处理");
        }
    }
}
