/*
 * Singleton that sits between the game and the plugin proxies. It holds the game activity, app
 * credentials, developer properties, channel config, current user and current payment, and
 * forwards requests to ApiManager or the proxies. initSdk must run first: it loads properties and
 * meta-data flags, then initChannel sends the init request whose InitCallback fills the channel
 * config and starts the plugins. Both login paths end in verifyLogin and notifyLoginResult, which
 * publish the user and start a one-minute heartbeat. Server orders feed startPay, and results
 * reach the game through one IMergeListener, posted on the UI thread.
 */
package com.zennerel.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.crash.base.CrashReportManager;
import com.google.gson.GsonBuilder;
import com.zennerel.ads.platform.callbacks.MergeRewardedVideoCallback;
import com.zennerel.ads.platform.models.AdPlatform;
import com.zennerel.ads.platform.models.MergeAdBean;
import com.zennerel.ads.platform.models.MergeAdConfig;
import com.zennerel.sdk.AdsManagerProxy;
import com.zennerel.sdk.EmergencyPlugin;
import com.zennerel.sdk.MergeSdkCache;
import com.zennerel.sdk.PayProxy;
import com.zennerel.sdk.PluginRegistry;
import com.zennerel.sdk.SwitchPayProxy;
import com.zennerel.sdk.UpdateProxy;
import com.zennerel.sdk.UserProxy;
import com.zennerel.sdk.interfaces.IMergeListener;
import com.zennerel.sdk.interfaces.advertise.ICpConcernedADListener;
import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.interfaces.channel.IChannelLoginResultCallback;
import com.zennerel.sdk.interfaces.emergency.ILoginCallback;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.models.MergeUserResult;
import com.zennerel.sdk.models.config.MergeChannelConfig;
import com.zennerel.sdk.models.config.MergeUpdateConfig;
import com.zennerel.sdk.models.params.OrderParams;
import com.zennerel.sdk.models.params.PropertiesParams;
import com.zennerel.sdk.models.params.UserParams;
import com.zennerel.sdk.models.type.AdvertiseType;
import com.zennerel.sdk.models.type.MergeAdvertiseEvent;
import com.zennerel.sdk.ui.test.RunningTestDialog;
import com.garnelin.logger.utils.Logger;
import com.garnelin.mobile.MobileManager;
import com.garnelin.ui.loading.LoadingDialog;
import com.garnelin.mobile.manger.MobileCacheManager;
import com.sdk.common.utils.Base64;
import com.sdk.common.utils.MetaDataUtils;
import com.garnelin.mobile.SpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * InitCallback in this package writes sdkInitialized, switchingLogin and updateConfig directly
 * through their package-private access, so those fields can change from outside the methods shown
 * here.
 */
public class MergeManager {

    /**
     * 懒加载单例实例
     */
    private static volatile MergeManager instance;
    /**
     * 心跳线程池
     */
    private ScheduledExecutorService heartBeatExecutor;
    /**
     * Loading 框
     */
    private LoadingDialog loadingDialog;

    /**
     * 聚合 App Id
     */
    private String appId;
    /**
     * 聚合 App Key
     */
    private String appKey;
    /**
     * 开发者配置
     */
    private PropertiesParams properties;
    /**
     * 游戏 Activity
     */
    private Activity gameActivity;
    /**
     * 游戏链接
     */
    private String gameUrl = "blank";

    /**
     * 渠道登录校验返回数据
     */
    private String channelResultData;
    /**
     * 当前用户扩展信息
     */
    private MergeUserExtraData userExtraData = null;
    /**
     * 当前登录用户
     */
    private UserParams currentUser = null;
    /**
     * 当前支付信息
     */
    private MergePayParams currentPayParams = null;
    /**
     * Sdk 是否初始化成功
     */
    boolean sdkInitialized = false;
    /**
     * 回调
     */
    private IMergeListener listener;
    /**
     * 更新游戏配置
     */
    MergeUpdateConfig updateConfig;
    /**
     * 是否配置显示重新初始化窗口
     */
    private boolean showReInitDialog = false;
    /**
     * 是否应急包
     */
    private boolean emergencyPackage = false;
    /**
     * 是否H5壳包游戏
     */
    private boolean shellGame = false;
    /**
     * 是否切登录
     */
    boolean switchingLogin = false;
    /**
     * 是否切支付
     */
    private boolean switchingPay = false;
    /**
     * 渠道配置
     */
    private final MergeChannelConfig channelConfig = new MergeChannelConfig();

    /**
     * With the constructor private, getInstance is the only way to obtain the manager.
     */
    private MergeManager() {
    }

    /**
     * Double-checked locking: the outer check avoids locking once the instance exists, the
     * volatile field keeps other threads from seeing a half-built object, and the inner check
     * stops two racing callers from each creating one.
     */
    public static MergeManager getInstance() {
        if (instance == null) {
            synchronized (MergeManager.class) {
                if (instance == null)
                    instance = new MergeManager();
            }
        }
        return instance;
    }

    /**
     * 上报激活
     */
    final void reportActivation() {
        // The cached flag is set only after a successful request, so a failed report is tried
        // again on the next successful init.
        if (MergeSdkCache.isAppActive(getGameActivity())) {
            Logger.warn("激活安装已上报");
            return;
        }
        ApiManager.getInstance().requestActivate(new IApiCallback() {
            @Override
            public void onSuccess(String msg, String data) {
                Logger.debug("激活上报成功");
                MergeSdkCache.setAppActive(getGameActivity());
            }

            @Override
            public void onFailed(String message) {
                Logger.warn("激活上报失败 , " + message);
            }
        });
    }

    /**
     * 开始心跳
     */
    private void startHeartBeat() {
        Logger.log("--> Start Heart Beat");
        // Stopping first means repeated logins never leave two schedulers running; the new
        // one-thread scheduler fires at once and then every minute, e.g. at 0, 1 and 2 minutes
        // after login.
        stopHeartBeat();
        heartBeatExecutor = Executors.newScheduledThreadPool(1);
        heartBeatExecutor.scheduleAtFixedRate(() -> {
            // Each tick sends its request from the scheduler thread; failures reach
            // HeartBeatCallback, which only logs them, so they do not cancel the schedule.
            ApiManager.getInstance().requestHeartbeat(new HeartBeatCallback(this));
        }, 0, 1, TimeUnit.MINUTES);
    }

    /**
     * 结束心跳
     */
    private void stopHeartBeat() {
        Logger.debug("Stop Heart Beat");

        if (heartBeatExecutor != null) {
            Logger.log("--> Stop Heart Beat");
            // After shutdown no further periodic runs start; nulling the field lets the check
            // above skip a second shutdown.
            heartBeatExecutor.shutdown();
            heartBeatExecutor = null;
        }
    }


    /**
     * 登录
     */
    public void login() {

        // Calls within 3000 ms of the last accepted call are refused with 404103. The time is kept
        // in shared preferences, so the window also holds across restarts; e.g. a call at 10000
        // after one at 8000 gives 2000 < 3000 and is refused.
        final int timeLimit = 3000;
        final Long lastRequireLoginTime = SpUtils.getValue(getGameActivity(), "MergeSdk", "lastRequireLoginTime", 0L);
        final long currentRequireLoginTime = System.currentTimeMillis();
        if ((currentRequireLoginTime - lastRequireLoginTime) < timeLimit) {
            onResult(404103, "请勿短时间内多次调用接口");
            return;
        }
        // The new time is written only after the check passes, so refused calls do not extend the
        // window.
        SpUtils.putValue(getGameActivity(), "MergeSdk", "lastRequireLoginTime", currentRequireLoginTime);

        Logger.burialPoint("调用Sdk showLogin");

        // Emergency packages log in through requestLogin instead of UserProxy; saved credentials
        // trigger an automatic login.
        if (isEmergencyPackage()) {
            final String username = MergeSdkCache.getEmergencyUsername(getGameActivity());
            final String password = MergeSdkCache.getEmergencyPassword(getGameActivity());
            // Auto-login needs both a saved username and a saved password; if either is empty the
            // emergency login dialog collects them.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                // The three dialog actions map onto requestLogin arguments: account login passes
                // only username and password, phone login passes phone and code, and a phone
                // without a code asks for a code to be sent.
                EmergencyPlugin.getInstance().login(
                        getGameActivity(),
                        new ILoginCallback() {
                            @Override
                            public void callAccountLogin(String username, String password) {
                                requestLogin(username, password, null, null, "登录中...");
                            }

                            @Override
                            public void callPhoneLogin(String phone, String code) {
                                requestLogin(null, null, phone, code, "登录中...");
                            }

                            @Override
                            public void callSendCode(String phone) {
                                requestLogin(null, null, phone, null, "登录中...");
                            }
                        }
                );
            }
            else {
                requestLogin(username, password, null, null, "自动登录中....");
            }
        }
        else {
            // UserProxy handles the non-emergency login; this method returns without waiting for
            // its result.
            UserProxy.getInstance().login();
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        Logger.burialPoint("调用Sdk showLogout");
        UserProxy.getInstance().logout();
    }

    /**
     * 退出游戏
     *
     * @param activity 游戏Activity
     */
    public void exitGame(final Activity activity) {
        Logger.burialPoint("调用Sdk showExitGame");
        UserProxy.getInstance().exitGame(activity);
    }

    /**
     * 退出游戏结果
     */
    public void notifyExitResult() {
        if (getGameActivity() == null) {
            Logger.error("Game Activity is Null");
            return;
        }

        // State is cleared on the UI thread just before the listener runs, so when onExitResult
        // fires the manager is no longer initialized, has no user and no heartbeat, and initSdk is
        // accepted again.
        getGameActivity().runOnUiThread(
                () -> {
                    sdkInitialized = false;
                    currentUser = null;
                    channelResultData = null;
                    stopHeartBeat();

                    Logger.burialPoint("Sdk回调 onExitGameResult");
                    listener.onExitResult();
                    Logger.log("聚合回调外部平台渠道退出游戏成功");
                }
        );
    }

    /**
     * 初始化结果
     */
    public void notifyInitResult() {
        Logger.log("Merge --> onInit Callback , isInitSdk : " + sdkInitialized);
        if (getGameActivity() == null) {
            Logger.error("Game Activity is Null");
            return;
        }

        // checkUpdate runs before the flag is set, using the updateConfig that InitCallback
        // stored; without one it only logs.
        checkUpdate();
        CrashReportManager.getInstance().channelSdkInit(getGameActivity());
        getGameActivity().runOnUiThread(
                () -> {
                    // The flag is set only inside the posted task, so isSdkInitialized can still
                    // return false for a moment after this method returns.
                    sdkInitialized = true;

                    Logger.burialPoint("Sdk回调 onInit");
                    if (listener != null)
                        listener.onInit();
                    Logger.log("聚合回调外部平台渠道初始化成功");
                }
        );
    }

    /**
     * 登出结果
     */
    public void notifyLogoutResult() {
        if (getGameActivity() == null) {
            Logger.error("Game Activity is Null");
            return;
        }

        getGameActivity().runOnUiThread(
                () -> {
                    // After logout there is no current user or channel data; the heartbeat stays
                    // stopped until the next notifyLoginResult starts it.
                    currentUser = null;
                    channelResultData = null;
                    stopHeartBeat();

                    Logger.burialPoint("Sdk回调 onLogoutResult");
                    listener.onLogout();
                    Logger.log("聚合回调外部平台渠道登出成功");
                }
        );
    }

    /**
     * 提交角色信息结果
     */
    public void notifyRoleInfoResult() {
        if (getGameActivity() == null) {
            Logger.error("Game Activity is Null");
            return;
        }

        getGameActivity().runOnUiThread(
                () -> {
                    String msg;
                    // The message depends on the data type saved by uploadRoleInfo; a type not
                    // listed here gets the generic text and no burial point.
                    switch (getUserExtraData().getDataType()) {
                        case CreateRole:
                            Logger.burialPoint("Sdk回调 onSubmitGameInfoResult CreateRole");
                            msg = "创建角色时机 , 角色信息上报成功";
                            break;
                        case SelectServer:
                            Logger.burialPoint("Sdk回调 onSubmitGameInfoResult SelectServer");
                            msg = "选择服务器时机 , 角色信息上报成功";
                            break;
                        case LevelUp:
                            Logger.burialPoint("Sdk回调 onSubmitGameInfoResult LevelUp");
                            msg = "角色升级时机 , 角色信息上报成功";
                            break;
                        case EnterGame:
                            Logger.burialPoint("Sdk回调 onSubmitGameInfoResult EnterGame");
                            msg = "进入游戏时机 , 角色信息上报成功";
                            break;
                        case ExitGame:
                            Logger.burialPoint("Sdk回调 onSubmitGameInfoResult ExitGame");
                            msg = "离开游戏时机 , 角色信息上报成功";
                            break;
                        default:
                            msg = "时机 , 角色信息上报成功";
                            break;
                    }
                    listener.onSubmitRoleInfoResult(msg);
                    Logger.log("聚合回调外部" + msg);
                }
        );
    }

    /**
     * 初始化渠道
     */
    public void initChannel() {
        // Device identifiers are initialized only when pre-authorization was granted; without it
        // getOaId returns "unknown".
        if (MobileCacheManager.isGrantedPreAuthor(getGameActivity())) {
            MobileManager.getInstance().init(getGameActivity());
        }
        else {
            Logger.warn("Init 用户未授权");
        }

        // The init request is posted to the main looper 500 ms later, after MobileManager init has
        // been started; InitCallback handles the reply.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ApiManager.getInstance().init(getGameActivity());
            ApiManager.getInstance().requestInit(getGameActivity(), new InitCallback(this));
        }, 500);
    }

    /**
     * 隐藏 Loading 框
     */
    public void dismissLoadingDialog() {
        // Only a dialog that is still showing is dismissed, so a second call or a call with no
        // dialog does nothing.
        getGameActivity().runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        });
    }

    /**
     * 获取聚合SDK实现渠道
     *
     * @return impl
     */
    public String getImplName() {
        // Properties are null until initSdk loads them, so this getter and the other property
        // getters check both null and key presence before reading, and fall back to a fixed
        // default.
        if (properties != null && properties.hasConfig("IMPL")) {
            return properties.getString("IMPL");
        }
        return "unknown";
    }

    /**
     * 获取 appId 属性
     *
     * @return appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 获取 appKey 属性
     *
     * @return appKey
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * 获取渠道返回的数据
     *
     * @return ChannelResultData
     */
    public String getChannelResultData() {
        return channelResultData;
    }

    /**
     * 获取创建支付信息的参数
     *
     * @return MergePayParams
     */
    public MergePayParams getCurrentPayParams() {
        return currentPayParams;
    }

    /**
     * 获取当前用户
     *
     * @return UserParams
     */
    public UserParams getCurrentUser() {
        return currentUser;
    }

    /**
     * 获取游戏Activity
     *
     * @return 游戏Activity
     */
    public Activity getGameActivity() {
        return gameActivity;
    }

    /**
     * 获取游戏名称配置
     *
     * @return 返回渠道配置中的 GameName ,默认为空
     */
    public String getGameName() {
        // String.valueOf converts whatever getString returns, so the result is never a null
        // reference.
        if (properties != null && properties.hasConfig("GAME_NAME"))
            return String.valueOf(properties.getString("GAME_NAME"));
        return "";
    }

    /**
     * 获取游戏版本配置
     *
     * @return 返回渠道配置中的 GameVersion ,默认为1
     */
    public String getGameVersion() {
        if (properties != null && properties.hasConfig("GAME_VERSION"))
            return properties.getString("GAME_VERSION");
        return "1";
    }

    /**
     * 获取游戏扩展数据
     *
     * @return 数据
     */
    public MergeUserExtraData getUserExtraData() {
        return userExtraData;
    }

    /**
     * 获取msa版本号
     *
     * @return msa版本号
     */
    public String getMsaVersion() {
        if (properties != null && properties.hasConfig("MSA")) {
            return properties.getString("MSA");
        }
        return "1.0.25";
    }

    /**
     * 获取配置的 Sdk 打包时间。
     *
     * @return 打包时间
     */
    public String getPackageTime() {
        if (properties != null && properties.hasConfig("PACKAGE_TIME")) {
            return properties.getString("PACKAGE_TIME");
        }
        return "unknown";
    }

    /**
     * 获取游戏链接
     *
     * @return 链接
     */
    public String getGameUrl() {
        Logger.burialPoint("调用Sdk getGameUrl");
        // gameUrl starts as "blank" and is replaced only by the decoded login extension for shell
        // games; an empty value shows a toast but is still returned.
        if (TextUtils.isEmpty(gameUrl))
            showToast("壳包游戏链接为空，请检查后台配置");
        return gameUrl;
    }

    /**
     * 获取更新游戏配置
     *
     * @return MergeUpdateConfig
     */
    public MergeUpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    /**
     * 是否渠道调试模式
     *
     * @return true : 是
     */
    public boolean isChannelDebugMode() {
        if (properties != null && properties.hasConfig("CHANNEL_DEBUG_MODE"))
            return properties.getBoolean("CHANNEL_DEBUG_MODE");
        return false;
    }

    /**
     * 是否应急包
     *
     * @return true ：应急包
     */
    public boolean isEmergencyPackage() {
        return emergencyPackage;
    }

    /**
     * 是否Sdk初始化成功
     *
     * @return Boolean
     */
    public boolean isSdkInitialized() {
        return sdkInitialized;
    }

    /**
     * 是否H5壳包游戏
     *
     * @return true ：H5壳包游戏
     */
    public boolean isShellGame() {
        return shellGame;
    }

    /**
     * 是否配置显示重新初始化窗口
     *
     * @return true ：显示
     */
    public boolean isShowReInitDialog() {
        return showReInitDialog;
    }

    /**
     * 支付结果适配
     *
     * @param orderId 订单id
     */
    public void onPayResult(String orderId) {
        Logger.debug("平台渠道支付回调 , Order Id : " + orderId + " , 具体的支付结果以服务端交互为准");
        if (getGameActivity() == null) {
            Logger.error("Game Activity is Null");
            return;
        }

        // While a payment is tracked, its merge order id replaces the id the channel passed in, so
        // the check and the listener both use that id.
        if (getCurrentPayParams() != null) {
            Logger.debug("onPayResult , Merge Order Id : " + getCurrentPayParams().getMergeOrderId());
            orderId = getCurrentPayParams().getMergeOrderId();
        }
        Logger.debug("onPayResult , Check Order Id : " + orderId);

        String payOrderId = orderId;
        // Success and failure of the check both call onPayResult with the same id, so the game is
        // told in either case and the real outcome is left to server-side confirmation.
        ApiManager.getInstance().requestCheckPay(orderId, 0 , getChannelResultData(), new IApiCallback() {
            @Override
            public void onSuccess(String msg, String data) {
                getGameActivity().runOnUiThread(
                        () -> {
                            Logger.burialPoint("Sdk回调 onPayResult");
                            listener.onPayResult(payOrderId);
                            Logger.log("聚合回调外部平台渠道支付成功 , 具体的支付结果以服务端交互为准");
                        }
                );
            }

            @Override
            public void onFailed(String message) {
                getGameActivity().runOnUiThread(
                        () -> {
                            Logger.burialPoint("Sdk回调 onPayResult");
                            listener.onPayResult(payOrderId);
                            Logger.log("聚合回调外部平台渠道支付成功 , 具体的支付结果以服务端交互为准");
                        }
                );
            }
        });
    }

    /**
     * 结果回调适配
     *
     * @param code    状态码
     * @param message 提示信息
     */
    public void onResult(int code, String message) {
        Logger.debug("onResult , code : " + code + " , message : " + message);

        // Without an activity nothing can be posted to the UI thread, so the result is only logged
        // and dropped.
        if (getGameActivity() == null) {
            Logger.error("Game Activity is Null");
            Logger.error("Code : " + code + " , Message : " + message);
            return;
        }

        // A network-error message replaces the caller's code with 4041011; e.g. an init failure
        // sent as 404101 with that message becomes 4041011 and skips the checkUpdate step below.
        if (message.equals("网络连接错误")) {
            Logger.debug("Change Result Code : 4041011");
            code = 4041011;
        }

        // Even a failed init may start a forced update, using any update config already stored.
        if (code == 404101) {
            Logger.error("init failed , " + message);
            checkUpdate();
        }

        // code may have been reassigned above, so it is copied into an effectively final local for
        // the lambda.
        int resultCode = code;
        getGameActivity().runOnUiThread(
                () -> {
                    if (listener != null) {
                        Logger.burialPoint("Sdk回调 onResult");
                        listener.onResult(resultCode, message);
                    }
                    else {
                        Logger.error("回调监听接口为空 , Merge Listener is Null");
                        Logger.error("Code : " + resultCode + " , Message : " + message);
                    }
                }
        );
    }

    /**
     * 广告插件是否支持
     *
     * @return true：支持
     */
    public boolean isAdPluginSupported() {
        return PluginRegistry.getInstance().containsPlugin(4);
    }

    /**
     * 分享插件是否支持
     *
     * @return true：支持
     */
    public boolean isSharePluginSupported() {
        return PluginRegistry.getInstance().containsPlugin(3);
    }

    /**
     * 是否切换登录
     *
     * @return 切换状态
     */
    public boolean isSwitchingLogin() {
        return switchingLogin;
    }

    /**
     * 是否切换支付
     *
     * @return 切换状态
     */
    public boolean isSwitchingPay() {
        return switchingPay;
    }

    /**
     * 获取渠道版本号
     *
     * @return 渠道版本号
     */
    public String getChannelSdkVersion() {
        if (properties != null && properties.hasConfig("CHANNEL_SDK_VERSION_CODE")) {
            return properties.getString("CHANNEL_SDK_VERSION_CODE");
        }
        return "unknown";
    }

    /**
     * 获取渠道配置
     *
     * @return ChannelConfig
     */
    public MergeChannelConfig getChannelConfig() {
        return channelConfig;
    }

    /**
     * 创建客户端订单
     *
     * @param payParams 支付参数
     */
    public void createClientOrder(MergePayParams payParams) {
        Logger.debug("客户端下单 , " + payParams);

        Logger.burialPoint("调用Sdk showPay");
        OrderParams orderParams = new OrderParams();
        // Requires a logged-in user whose id parses as an int. Money and total are the price times
        // 100, e.g. price 6 with buyNum 2 gives money 600 and total 1200.
        orderParams.setUid(Integer.parseInt(getCurrentUser().getUserId()));
        orderParams.setNums(payParams.getBuyNum());
        orderParams.setMoney(payParams.getPrice() * 100);
        orderParams.setTotal((payParams.getPrice() * payParams.getBuyNum()) * 100);
        orderParams.setGameOrder(payParams.getOrderId());
        orderParams.setProductId(payParams.getProductId());
        orderParams.setProductName(payParams.getProductName());
        orderParams.setProductType(payParams.getProductType());
        orderParams.setRoleId(payParams.getRoleId());
        orderParams.setRoleName(payParams.getRoleName());
        orderParams.setRoleLevel(payParams.getRoleLevel());
        orderParams.setServerId(payParams.getServerId());
        orderParams.setServerName(payParams.getServerName());
        orderParams.setNotifyUrl(payParams.getPayNotifyUrl());
        orderParams.setExtension(payParams.getExtension());

        // Channel id 15 on either the local or the server side adds the stored channel login data
        // to the order.
        if (getChannelConfig().getLocalChannelId() == 15 ||
                getChannelConfig().getSdkChannelId() == 15) {
            orderParams.setYSdkLoginData(getChannelResultData());
        }

        orderParams.setPayLevel(payParams.getPayLevel());

        Logger.debug("Order Params : " + orderParams);
        ApiManager.getInstance().requestPay(
                getGameActivity(),
                orderParams,
                new IApiCallback() {
                    @Override
                    public void onSuccess(String msg, String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            // The order reply overrides the pay channel set during init; startPay
                            // compares it with the local channel to decide switchingPay.
                            getChannelConfig().setPayChannelId(object.optInt("sdkChannelID", 0));
                            getChannelConfig().setPaySubChannelId(object.optString("subChannelId", "0"));
                            final String orderId = object.optString("orderID");
                            String extension = object.optString("extension");
                            String usExtension = object.optString("usExtension");
                            // notifyUrl arrives as Base64 and money as a string divided by 100
                            // back into the price, e.g. "600" becomes 6.0; if either step throws,
                            // the error is only logged and startPay is not reached.
                            final String notifyUrl = new String(Base64.decode(object.optString("notifyUrl")));
                            final float price = Float.parseFloat(object.optString("money")) / 100;

                            payParams.setPrice(price);
                            payParams.setMergeOrderId(orderId);
                            payParams.setExtension(extension);
                            payParams.setUsExtension(usExtension);
                            payParams.setPayNotifyUrl(notifyUrl);

                            // This user name is set from the current user, but startPay computes
                            // and sets the pay user name again.
                            payParams.setUserName(currentUser.getUserName());
                            startPay(payParams);
                        } catch (Exception ex) {
                            Logger.error(ex);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        onResult(404104, "获取订单失败 , " + message);
                    }
                }
        );
    }

    /**
     * 创建服务端订单
     *
     * @param payParams 支付参数
     */
    public void createServerOrder(MergePayParams payParams) {
        Logger.debug("服务端下单 , " + payParams);

        Logger.burialPoint("调用Sdk showPay");
        // The game's own order id is sent as the merge order; the server returns the product,
        // role, price and server fields, which replace what the game passed in.
        final String orderId = payParams.getOrderId();
        OrderParams orderParams = new OrderParams();
        orderParams.setMergeOrder(orderId);
        if (getChannelConfig().getLocalChannelId() == 15 ||
                getChannelConfig().getSdkChannelId() == 15) {
            orderParams.setYSdkLoginData(getChannelResultData());
        }
        Logger.debug("Order Params : " + orderParams);
        ApiManager.getInstance().requestOrder(
                getGameActivity(),
                orderParams,
                new IApiCallback() {
                    @Override
                    public void onSuccess(String msg, String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            getChannelConfig().setPayChannelId(object.optInt("sdkChannelID", 0));
                            getChannelConfig().setPaySubChannelId(object.optString("subChannelId", "0"));
                            final String extension = object.optString("extension");
                            final String usExtension = object.optString("usExtension");
                            final String roleId = object.optString("roleID");
                            final String roleName = object.optString("roleName");
                            final String roleLevel = object.optString("roleLevel");
                            final String serverId = object.optString("serverID");
                            final String serverName = object.optString("serverName");
                            final String productId = object.optString("productID");
                            final String productName = object.optString("productName");
                            final String payLevel = object.optString("payLevel");
                            // Numeric fields arrive as strings: money is divided by 100, and nums
                            // and ratio must be integers, otherwise the parse throws and startPay
                            // is skipped.
                            final float price = Float.parseFloat(object.optString("money")) / 100;
                            final int buyNum = Integer.parseInt(object.optString("nums"));
                            final int ratio = Integer.parseInt(object.optString("ratio"));
                            final String notifyUrl = new String(Base64.decode(object.optString("notifyUrl")));

                            // Here the merge order id is the id the game supplied, not a value
                            // from the reply.
                            payParams.setMergeOrderId(orderId);

                            payParams.setProductId(productId);
                            payParams.setProductName(productName);
                            payParams.setPrice(price);
                            payParams.setBuyNum(buyNum);
                            payParams.setRoleId(roleId);
                            payParams.setRoleName(roleName);
                            payParams.setRoleLevel(roleLevel);
                            payParams.setServerId(serverId);
                            payParams.setServerName(serverName);
                            payParams.setRatio(ratio);
                            payParams.setPayLevel(payLevel);
                            payParams.setExtension(extension);
                            payParams.setUsExtension(usExtension);
                            payParams.setPayNotifyUrl(notifyUrl);

                            startPay(payParams);
                        } catch (Exception ex) {
                            Logger.error(ex);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        onResult(404104, "获取订单失败 , " + message);
                    }
                }
        );
    }

    /**
     * 获取扩展参数
     *
     * @return 扩展参数
     */
    public String getExtension() {
        if (properties != null && properties.hasConfig("EXTENSION")) {
            return properties.getString("EXTENSION");
        }
        return "unknown";
    }

    /**
     * 设置初始化监听器
     *
     * @param listener 回调接口
     */
    public void setMergeListener(IMergeListener listener) {
        // Only the first listener is kept; later calls, and the listener passed to initSdk once
        // one is set, are ignored.
        if (this.listener == null)
            this.listener = listener;
    }

    /**
     * 初始化Sdk
     *
     * @param activity 游戏Activity
     * @param appId    聚合 AppId
     * @param appKey   聚合 AppKey
     * @param listener 回调接口
     */
    public void initSdk(
            final Activity activity,
            final String appId,
            final String appKey,
            final IMergeListener listener
    ) {
        // A call after a successful init is refused with 404101; exit and init failure reset the
        // flag, which lets initSdk run again.
        if (isSdkInitialized()) {
            onResult(404101, "请勿重复调用初始化接口");
            return;
        }

        // A different activity registered earlier is finished and replaced, so the manager drives
        // only one game activity at a time.
        if (getGameActivity() != null && !getGameActivity().equals(activity)) {
            Logger.error("Warning!Reduplicate game activity was detected.Activity will finish immediately!");
            getGameActivity().finish();
        }
        this.gameActivity = activity;
        this.appId = appId;
        this.appKey = appKey;
        if (this.listener == null)
            this.listener = listener;

        // The flag stays false until notifyInitResult sets it on the UI thread.
        sdkInitialized = false;

        Logger.burialPoint("调用Sdk initSdk");
        // AppId and AppKey are written to the burial-point log as they are.
        Logger.burialPoint("AppId : " + appId + " , AppKey : " + appKey + " , PackageName : " + getGameActivity().getPackageName());

        // If the developer properties cannot be loaded, init stops with 404101, but the activity,
        // credentials and listener set above remain stored.
        properties = PluginRegistry.getInstance().getDeveloperConfig(activity);
        Logger.debug("PropertiesParams : " + properties);
        if (properties == null) {
            onResult(404101, "merge_developer_config.properties 不存在");
            return;
        }

        // The local channel defaults to 2 when MERGE_CHANNEL is absent.
        int localChannelId = 2;
        if (properties.hasConfig("MERGE_CHANNEL")) {
            localChannelId = properties.getInt("MERGE_CHANNEL");
        }
        getChannelConfig().setLocalChannelId(localChannelId);

        // The meta-data sub channel (default 0) seeds the local, login and pay sub channels;
        // InitCallback later overwrites the login and pay ones with server values.
        final String subChannelId = String.valueOf(MetaDataUtils.loadMetaDataValue(getGameActivity(), "subChannelId", 0));
        getChannelConfig().setLocalSubChannelId(subChannelId);
        getChannelConfig().setSdkSubChannelId(subChannelId);
        getChannelConfig().setPaySubChannelId(subChannelId);
        Logger.debug("ChannelId : " + getChannelConfig());
        Logger.burialPoint("ChannelId : " + localChannelId + " , SubChannelId : " + subChannelId);

        // Meta-data flags: showReInitDialog defaults to true, while the emergency and shell-game
        // flags default to false.
        showReInitDialog = MetaDataUtils.loadMetaDataValue(getGameActivity(), "showReInitDialog", true);
        Logger.debug("是否配置显示重新初始化窗口 : " + showReInitDialog);

        emergencyPackage = MetaDataUtils.loadMetaDataValue(getGameActivity(), "gameEmergency", false);
        Logger.debug("是否应急包 : " + emergencyPackage);

        shellGame = MetaDataUtils.loadMetaDataValue(getGameActivity(), "isShellGame", false);
        Logger.debug("是否H5壳包游戏 : " + shellGame);

        // In running-test mode only the test dialog is shown and initChannel is not called on this
        // path, so no init request is sent from here.
        if (MergeConfigs.isRunningTest(getGameActivity())) {
            getGameActivity().runOnUiThread(() -> new RunningTestDialog(getGameActivity()).show());
        }
        else {
            initChannel();
        }
    }

    /**
     * 登录结果回调
     *
     * @param userParams 用户信息
     */
    public void notifyLoginResult(UserParams userParams) {
        if (getGameActivity() == null) {
            Logger.error("Game Activity is Null");
            return;
        }

        // For emergency packages a JSON extension carries the sign-in channel and a param. The
        // param is rewrapped as {code:1, msg:"", data:{extension:param}} and stored as the init
        // channel info.
        if (isEmergencyPackage()) {
            try {
                String ext = userParams.getExtension();

                // A non-JSON extension leaves the sign-in channel unchanged, so the name below
                // uses the previous sign-in sub channel.
                if (ext.startsWith("{")) {
                    final JSONObject object = new JSONObject(ext);
                    getChannelConfig().setSignInChannelId(object.optInt("sdkChannelID"));
                    getChannelConfig().setSignInSubChannelId(object.optString("subChannelId"));
                    final String param = object.optString("param");
                    Logger.debug("Param : " + param);

                    final JSONObject dataObj = new JSONObject();
                    dataObj.put("extension", param);

                    final JSONObject rootObj = new JSONObject();
                    rootObj.put("code", 1);
                    rootObj.put("msg", "");
                    rootObj.put("data", dataObj);

                    getChannelConfig().setInitChannelInfo(rootObj.toString());
                }

                // The name is appId_subChannel_sdkUserId, cut to 30 characters and lower-cased,
                // e.g. "AbC_0_12345" becomes "abc_0_12345"; startPay builds the same name for
                // emergency payments.
                String userName = getAppId() + "_" + getChannelConfig().getSignInSubChannelId() + "_" + userParams.getSdkUserId();
                if (userName.length() > 30)
                    userName = userName.substring(0, 30);
                userParams.setUserName(userName.toLowerCase());
            }
            catch (Exception ex) {
                Logger.error(ex);
            }
        }

        // Crash reports are tagged with the user before the game is notified.
        CrashReportManager.getInstance().setUserInfo(userParams.getUserId(), userParams.getUserName());
        // The listener receives a MergeUserResult holding selected fields only; user name and
        // channel id are not among them.
        getGameActivity().runOnUiThread(
                () -> {
                    Logger.burialPoint("Sdk回调 onLoginResult");
                    MergeUserResult result = new MergeUserResult();
                    result.setUserId(userParams.getUserId());
                    result.setToken(userParams.getToken());
                    result.setLoginTime(userParams.getLoginTime());
                    result.setRegisterTime(userParams.getRegisterTime());
                    result.setIsRegister(userParams.getIsRegister());
                    result.setIsNextDayLogin(userParams.getIsNextDayLogin());
                    result.setExtension(userParams.getExtension());
                    listener.onLoginResult(result);
                    Logger.log("聚合回调外部平台渠道登录成功");
                }
        );

        // Posted after the listener task, so the heartbeat starts only after onLoginResult has
        // run.
        getGameActivity().runOnUiThread(this::startHeartBeat);
    }

    /**
     * 登录参数
     *
     * @param username       用户账号
     * @param password       用户密码
     * @param mobile         手机号
     * @param verifyCode     验证码
     * @param dialogTitle    加载框提示
     */
    private void requestLogin(final String username, final String password, final String mobile, final String verifyCode, final String dialogTitle) {
        // One endpoint serves three cases chosen by which arguments are null: account login, phone
        // login with code, and sending a code when only the phone is given.
        showLoadingDialog(getGameActivity(), dialogTitle);
        ApiManager.getInstance().requestSignInByCode(
                username,
                password,
                mobile,
                verifyCode,
                new IApiCallback() {
                    @Override
                    public void onSuccess(String msg, String data) {
                        dismissLoadingDialog();
                        // 只有手机号没有验证码时为发送验证码
                        if (mobile != null && verifyCode == null) {
                            showToast("短信验证码发送成功");
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(data);
                            String userName = username;
                            String userPassword = password;
                            // isRealName defaults to true, so a reply without the field counts as
                            // verified; user and pwd in the reply replace the typed credentials,
                            // e.g. after a phone login they supply the account to save.
                            boolean isRealName = true;
                            // 1:已经实名认证
                            if (object.has("isRealName")) {
                                isRealName = object.getInt("isRealName") == 1;
                            }
                            if (object.has("user")) {
                                userName = object.optString("user");
                            }
                            if (object.has("pwd")) {
                                userPassword = object.optString("pwd");
                            }

                            // Credentials are saved for the next automatic login only when the
                            // account is verified; otherwise the real-name dialog calls
                            // verifyRealName with what the user enters.
                            if (isRealName) {
                                SpUtils.putValue(getGameActivity(), "GameEmergency", "username", userName);
                                SpUtils.putValue(getGameActivity(), "GameEmergency", "password", userPassword);
                                onLoginResponse(data);
                            } else {
                                EmergencyPlugin.getInstance().verifyRealName(
                                        getGameActivity(),
                                        userName,
                                        userPassword,
                                        (user, pwd, realName, idCard) -> verifyRealName(user, pwd, realName, idCard, "实名认证中...")
                                );
                            }
                        } catch (Exception ex) {
                            Logger.error(ex);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        dismissLoadingDialog();
                        // A failed code request only shows a toast; a failed login also reports
                        // 404103 to the game.
                        if (mobile != null && verifyCode == null) {
                            showToast("短信验证码发送失败 , " + message);
                        } else {
                            showToast(message);
                            onResult(404103, "登录失败 , " + message);
                        }
                    }
                }
        );
    }

    /**
     * 确认实名认证
     *
     * @param username 用户账号
     * @param password 用户密码
     * @param realName 姓名
     * @param idcard   身份证号
     * @param loadingMsg 加载框提示
     */
    private void verifyRealName(final String username, final String password, final String realName, final String idcard, final String loadingMsg) {
        showLoadingDialog(getGameActivity(), loadingMsg);
        ApiManager.getInstance().requestSignIn(
                username,
                password,
                realName,
                idcard,
                new IApiCallback() {
                    @Override
                    public void onSuccess(String msg, String data) {
                        dismissLoadingDialog();
                        // Credentials are saved only after the real-name sign-in succeeds, and the
                        // reply then takes the same path as a normal login.
                        SpUtils.putValue(getGameActivity(), "GameEmergency", "username", username);
                        SpUtils.putValue(getGameActivity(), "GameEmergency", "password", password);
                        onLoginResponse(data);
                    }

                    @Override
                    public void onFailed(String message) {
                        dismissLoadingDialog();
                        onResult(404103, "实名认证失败 , " + message);
                    }
                }
        );
    }

    /**
     * 发起支付
     *
     * @param payParams 支付参数
     */
    private void startPay(MergePayParams payParams) {
        String userName;
        String extension = payParams.getExtension();
        String usExtension = payParams.getUsExtension();

        // The pay user name depends on the login type. Emergency packages use the sign-in sub
        // channel. Server channel 2 on a package whose local channel is not 2 uses the channel
        // user name. Everything else uses appId_localSubChannel_sdkUserId cut to 30 characters,
        // e.g. appId 10001, sub 0, user 987 gives "10001_0_987"; only the emergency name is
        // lower-cased.
        if (isEmergencyPackage()) {
            userName = getAppId()
                    + "_" + getChannelConfig().getSignInSubChannelId()
                    + "_" + getCurrentUser().getSdkUserId();

            if (userName.length() > 30)
                userName = userName.substring(0, 30);
            userName = userName.toLowerCase();
        }
        else {
            if (getChannelConfig().getSdkChannelId() == 2
                    && getChannelConfig().getLocalChannelId() != 2) {
                userName = getCurrentUser().getSdkUserName();
            }
            else {
                userName = getAppId()
                        + "_" + getChannelConfig().getLocalSubChannelId()
                        + "_" + getCurrentUser().getSdkUserId();

                if (userName.length() > 30)
                    userName = userName.substring(0, 30);
            }
        }
        Logger.debug("UserName : " + userName + " , Extension : " + extension + " , UsExtension : " + usExtension);

        // A non-empty extension is read as JSON whose Base64 param replaces it; if parsing or
        // decoding throws, the original extension is kept.
        if (!TextUtils.isEmpty(extension)) {
            try {
                final JSONObject object = new JSONObject(extension);
                extension = new String(Base64.decode(object.optString("param", "")));
            } catch (Exception ex) {
                Logger.error(ex);
            }
        }
        payParams.setUserName(userName);
        payParams.setExtension(extension);
        payParams.setUsExtension(usExtension);
        payParams.setPayCooperation(String.valueOf(getChannelConfig().getLocalChannelId()));
        // Stored before the plugin call so that onPayResult can later swap in the merge order id.
        currentPayParams = payParams;

        if (isEmergencyPackage()) {
            EmergencyPlugin.getInstance().pay(getGameActivity(), getCurrentPayParams(), getCurrentUser());
        }
        else {
            // Pay switching is decided per order by comparing the local channel with the pay
            // channel from the order reply; when it is on, SwitchPayProxy is set up with this
            // order before PayProxy pays.
            switchingPay = getChannelConfig().getLocalChannelId() != getChannelConfig().getPayChannelId();
            Logger.debug("是否切支付 : " + switchingPay);

            if (switchingPay) {
                SwitchPayProxy.getInstance().init(getGameActivity(), payParams);
            }

            PayProxy.getInstance().pay(payParams);
        }
    }

    /**
     * 提交角色信息
     *
     * @param data 角色信息
     */
    public void uploadRoleInfo(MergeUserExtraData data) {
        // A logged-in user is required: the user id and channel user name are copied into the data
        // before validation, and the data is kept so notifyRoleInfoResult can read its type.
        data.setUserId(getCurrentUser().getUserId());
        data.setUserName(getCurrentUser().getSdkUserName());
        userExtraData = data;
        Logger.debug("CP传递的游戏角色信息 : " + getUserExtraData());

        if (getUserExtraData().getDataType() == null) {
            onResult(404108, "角色上报时机参数(DataType)为空");
            return;
        }
        // Required fields per type: CreateRole needs roleId and roleCreateTime, SelectServer needs
        // serverId, LevelUp needs roleId, roleLevel and serverId; other types are sent without
        // checks. A missing field reports 404108 and nothing is sent.
        switch (getUserExtraData().getDataType()) {
            case CreateRole:
                if (getUserExtraData().getRoleId() == null || TextUtils.isEmpty(getUserExtraData().getRoleId())) {
                    onResult(404108, "角色Id参数(RoleId)为空");
                    return;
                }
                if (getUserExtraData().getRoleCreateTime() == null || TextUtils.isEmpty(getUserExtraData().getRoleCreateTime())) {
                    onResult(404108, "角色创建时间参数(RoleCreateTime)为空");
                    return;
                }
                break;
            case SelectServer:
                if (getUserExtraData().getServerId() == null || TextUtils.isEmpty(getUserExtraData().getServerId())) {
                    onResult(404108, "区服Id参数(ServerId)为空");
                    return;
                }
                break;
            case LevelUp:
                if (getUserExtraData().getRoleId() == null || TextUtils.isEmpty(getUserExtraData().getRoleId())) {
                    onResult(404108, "角色Id参数(RoleId)为空");
                    return;
                }
                if (getUserExtraData().getRoleLevel() == null || TextUtils.isEmpty(getUserExtraData().getRoleLevel())) {
                    onResult(404108, "角色登录参数(RoleLevel)为空");
                    return;
                }
                if (getUserExtraData().getServerId() == null || TextUtils.isEmpty(getUserExtraData().getServerId())) {
                    onResult(404108, "区服Id参数(ServerId)为空");
                    return;
                }
                break;
            default:
                break;
        }

        ApiManager.getInstance().requestRole(
                getUserExtraData(),
                new IApiCallback() {
                    @Override
                    public void onSuccess(String msg, String result) {
                        Logger.log("游戏角色信息上报成功");
                        try {
                            final JSONObject object = new JSONObject(result);
                            // The server's roleCreateTime replaces the local one; if it is missing
                            // the error is logged and the old value stays.
                            String roleCreateTime = object.getString("roleCreateTime");
                            getUserExtraData().setRoleCreateTime(roleCreateTime);
                        } catch (Exception ex) {
                            Logger.error(ex);
                        }
                        // UserProxy receives the role data whether the server upload succeeds or
                        // fails.
                        UserProxy.getInstance().submitExtraData(getUserExtraData());
                    }

                    @Override
                    public void onFailed(String message) {
                        Logger.log("游戏角色信息上报失败 , " + message);
                        UserProxy.getInstance().submitExtraData(getUserExtraData());
                    }
                }
        );
    }

    /**
     * 提交角色信息
     *
     * @param data 角色信息
     */
    @Deprecated
    public void submitExtraData(MergeUserExtraData data) {
        // Kept for older callers; it does exactly what uploadRoleInfo does.
        uploadRoleInfo(data);
    }

    /**
     * 展示激励视频广告
     *
     * @param activity   Activity
     * @param adUnitId   聚合广告位Id
     * @param extra      奖励回调透传参数
     * @param adListener 广告回调
     */
    public void showRewardVideo(Activity activity, String adUnitId, String extra, ICpConcernedADListener adListener) {
        // Without the ad plugin the listener gets 404110 at once and no request is made.
        if (!isAdPluginSupported()) {
            adListener.onError(404110, "广告插件不支持");
            return;
        }

        Logger.burialPoint("调用Sdk showRewardVideo");
        ApiManager.getInstance().requestAdvertise(
                adUnitId,
                AdvertiseType.AD_TYPE_REWARD,
                new IApiCallback() {
                    @Override
                    public void onSuccess(String msg, String data) {
                        try {
                            List<MergeAdBean> beanList = new ArrayList<>();
                            JSONObject object = new JSONObject(data);
                            Iterator<String> iterator = object.keys();
                            // Each key of the reply is one candidate ad source. Two platform
                            // values take their app id from mediaAppid, and the second defaults it
                            // to "100" and also uses it as the business id.
                            while (iterator.hasNext()) {
                                final JSONObject child = object.getJSONObject(iterator.next());
                                Logger.debug("Child : " + child);

                                MergeAdBean bean = new MergeAdBean();
                                String platformId = child.optString("adPlatformId", "");
                                if (AdPlatform.fromId(platformId).equals(AdPlatform.HARDCORE_UC)) {
                                    bean.setAppId(child.optString("mediaAppid", ""));
                                } else if (AdPlatform.fromId(platformId).equals(AdPlatform.HARDCORE_DOUYIN)) {
                                    String mediaAppId = child.optString("mediaAppid", "100");
                                    bean.setAppId(mediaAppId);
                                    bean.setBusinessId(mediaAppId);
                                }
                                // Each bean also keeps the merge ad unit id so that later events
                                // can be matched to the requested slot.
                                bean.setAdPlatform(AdPlatform.fromId(platformId));
                                bean.setReqId(child.optString("request_id", ""));
                                bean.setAdUnitId(child.optString("source_id", ""));
                                bean.setMergeAdUnitId(adUnitId);
                                beanList.add(bean);
                            }

                            MergeAdConfig config = new MergeAdConfig();
                            // All candidates go into a single config with parallel count 1.
                            config.setParallelCount(1);
                            config.setMergeAdBeanList(beanList);
                            AdsManagerProxy.getInstance().showRewardedVideoAd(activity, config, new MergeRewardedVideoCallback() {
                                @Override
                                public void onAdClicked(MergeAdBean adBean) {
                                    Logger.log("激励视频广告 --> onAdClicked , MergeAdBean : " + adBean);
                                    // Click, show and reward events are reported with the bean's
                                    // request id and message; load events send all ids at once.
                                    ApiManager.getInstance().reportAdvertiseEvent(activity, adBean.getReqId(), adBean.getMsg(), MergeAdvertiseEvent.AdClicked);
                                }

                                @Override
                                public void onAdClosed(MergeAdBean adBean) {
                                    Logger.log("激励视频广告 --> onAdClosed , MergeAdBean : " + adBean);
                                    // Closing only notifies the game; no event is reported to the
                                    // server.
                                    adListener.onClose();
                                }

                                @Override
                                public void onAdFailedToLoad(String id, List<MergeAdBean> beans, int code, String message) {
                                    Logger.warn("激励视频广告 --> onAdFailedToLoad , Id : " + id
                                            + " ,  Code : " + code + " , Message : " + message + " , List : " + beans);
                                    // The game hears about the failure before the load event is
                                    // reported, so a reporting error cannot hide it.
                                    adListener.onError(code, message);
                                    try {
                                        // Request ids are joined with commas and the trailing
                                        // comma is cut, e.g. ids a and b give "a,b"; ids and
                                        // messages also go as a JSON array.
                                        StringBuilder reqIds = new StringBuilder();
                                        JSONArray array = new JSONArray();
                                        for (MergeAdBean adBean : beans) {
                                            reqIds.append(adBean.getReqId());
                                            reqIds.append(",");
                                            JSONObject item = new JSONObject();
                                            item.put("id", adBean.getReqId());
                                            item.put("msg", adBean.getMsg());
                                            array.put(item);
                                        }
                                        ApiManager.getInstance().reportAdvertiseEvent(activity, reqIds.substring(0, reqIds.length() - 1), array.toString(), MergeAdvertiseEvent.AdLoad);
                                    } catch (Exception ex) {
                                        Logger.error(ex);
                                    }
                                }

                                @Override
                                public void onAdLoaded(String id, List<MergeAdBean> beans) {
                                    Logger.log("激励视频广告 --> onAdLoaded , Id : " + id + " , List : " + beans);
                                    try {
                                        StringBuilder reqIds = new StringBuilder();
                                        JSONArray array = new JSONArray();
                                        for (MergeAdBean adBean : beans) {
                                            reqIds.append(adBean.getReqId());
                                            reqIds.append(",");
                                            JSONObject item = new JSONObject();
                                            item.put("id", adBean.getReqId());
                                            item.put("msg", adBean.getMsg());
                                            array.put(item);
                                        }
                                        // The same id list and JSON array as on failure, reported
                                        // as a load event after a successful load.
                                        ApiManager.getInstance().reportAdvertiseEvent(activity, reqIds.substring(0, reqIds.length() - 1), array.toString(), MergeAdvertiseEvent.AdLoad);
                                    } catch (Exception ex) {
                                        Logger.error(ex);
                                    }
                                }

                                @Override
                                public void onAdOpened(MergeAdBean adBean) {
                                    Logger.log("激励视频广告 --> onAdOpened , MergeAdBean : " + adBean);
                                    ApiManager.getInstance().reportAdvertiseEvent(activity, adBean.getReqId(), adBean.getMsg(), MergeAdvertiseEvent.AdShow);
                                }

                                @Override
                                public void onAdRewarded(MergeAdBean adBean) {
                                    Logger.log("激励视频广告 --> onAdRewarded , MergeAdBean : " + adBean);
                                    // The game's extra string is returned with the request id so
                                    // the reward can be matched to this call.
                                    adListener.onRewarded(adBean.getReqId(), extra);
                                    ApiManager.getInstance().reportAdvertiseEvent(activity, adBean.getReqId(), adBean.getMsg(), MergeAdvertiseEvent.AdRewarded);
                                }

                                @Override
                                public void onError(MergeAdBean adBean, int code, String message) {
                                    Logger.error("激励视频广告 --> onError , MergeAdBean : " + adBean
                                            + " , Code : " + code + " , Message : " + message);
                                    // Playback errors go only to the game; no event is reported to
                                    // the server.
                                    adListener.onError(code, message);
                                }
                            });
                        } catch (Exception ex) {
                            // A malformed ad reply is reported as 404110 with the exception's
                            // message.
                            adListener.onError(404110, ex.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // A failed ad request uses the same code, 404110, as a missing plugin.
                        adListener.onError(404110, message);
                    }
                }
        );
    }

    /**
     * Base toast show
     *
     * @param message toast to show
     */
    protected void showToast(String message) {
        // Does nothing before an activity is set; otherwise the toast is posted to the UI thread,
        // so network callbacks can call it.
        if (getGameActivity() != null) {
            getGameActivity().runOnUiThread(() -> Toast.makeText(getGameActivity(), message, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * 获取OAID
     *
     * @param context 上下文
     * @return oaId
     */
    public String getOaId(Context context) {
        // Returns "unknown" unless pre-authorization was granted for the given context.
        if (MobileCacheManager.isGrantedPreAuthor(context)) {
            return MobileManager.getInstance().getOaId();
        }
        else {
            Logger.warn("可忽略,我方二次处理预授权相关后,返回真实的OAID数值,默认返回unknown");
            return "unknown";
        }
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        Logger.burialPoint("调用Sdk update");
        // The update runs only when InitCallback stored a config that asks for a game update; this
        // is called after both init success and init failure.
        if (getUpdateConfig() != null && getUpdateConfig().isUpDateGame())
            UpdateProxy.getInstance().update(getUpdateConfig());
        else
            Logger.debug("没有更新版本");
    }

    /**
     * 处理登录返回数据
     *
     * @param data 登录数据
     */
    public void onLoginResponse(final String data) {
        // Entry point after a channel or emergency login; the callback supplied here only logs the
        // result before verification continues.
        IChannelLoginResultCallback callback = channelLoginResult -> Logger.debug("onLoginResultCallback --> result : " + channelLoginResult);

        verifyLogin(data, callback);
    }

    /**
     * 登录校验
     *
     * @param data     登录数据
     * @param callback 回调
     */
    public void verifyLogin(final String data, final IChannelLoginResultCallback callback) {
        // Emergency replies are parsed directly as the user without a server round-trip; other
        // channels send the data through requestLogin and parse the server's reply instead.
        if (emergencyPackage) {
            // Only fields marked with Gson's Expose annotation are read from the JSON.
            currentUser = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create()
                    .fromJson(data, UserParams.class);

            try {
                final JSONObject object = new JSONObject(data);
                String extension = object.optString("extension");
                getCurrentUser().setExtension(extension);

                // For shell games the Base64 extension decodes to the URL that getGameUrl returns.
                if (isShellGame()) {
                    gameUrl = new String(Base64.decode(extension));
                }
            }
            catch (Exception ex) {
                Logger.error(ex);
            }

            // The channel id given to the user is always the local one, and an empty user name
            // falls back to the channel user name.
            getCurrentUser().setChannelId(String.valueOf(getChannelConfig().getLocalChannelId()));
            if (getCurrentUser().getUserName() == null || TextUtils.isEmpty(getCurrentUser().getUserName())) {
                getCurrentUser().setUserName(getCurrentUser().getSdkUserName());
            }

            Logger.debug("Login User Result : " + getCurrentUser());
            // The caller's callback sees the user before the game listener is notified.
            callback.onLoginResultCallback(getCurrentUser());
            notifyLoginResult(getCurrentUser());
        }
        else {
            showLoadingDialog(getGameActivity(), "用户登录验证中...");
            ApiManager.getInstance().requestLogin(
                    getGameActivity(),
                    data,
                    new IApiCallback() {
                        @Override
                        public void onSuccess(String msg, String result) {
                            dismissLoadingDialog();
                            // The raw server reply is kept for pay checks and for the channel 15
                            // order field.
                            channelResultData = result;

                            currentUser = new GsonBuilder()
                                    .excludeFieldsWithoutExposeAnnotation()
                                    .create()
                                    .fromJson(result, UserParams.class);

                            try {
                                final JSONObject object = new JSONObject(result);
                                String extension = object.optString("extension");
                                getCurrentUser().setExtension(extension);

                                if (isShellGame()) {
                                    gameUrl = new String(Base64.decode(extension));
                                }
                            }
                            catch (Exception ex) {
                                Logger.error(ex);
                            }

                            getCurrentUser().setChannelId(String.valueOf(getChannelConfig().getLocalChannelId()));
                            if (getCurrentUser().getUserName() == null || TextUtils.isEmpty(getCurrentUser().getUserName())) {
                                getCurrentUser().setUserName(getCurrentUser().getSdkUserName());
                            }

                            Logger.debug("Login User Result : " + getCurrentUser());
                            callback.onLoginResultCallback(getCurrentUser());
                            notifyLoginResult(getCurrentUser());
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            dismissLoadingDialog();
                            // A failed check clears any previous user and reports 404103.
                            currentUser = null;
                            onResult(404103, "登录校验失败 , " + errorMsg);
                        }
                    }
            );
        }
    }

    /**
     * Show loading dialog
     *
     * @param activity 活动
     * @param msg      Loading Msg to show
     */
    public void showLoadingDialog(Activity activity, final String msg) {
        activity.runOnUiThread(
                () -> {
                    // This runs on the UI thread, so the runOnUiThread inside dismissLoadingDialog
                    // runs at once and the old dialog closes before the field is replaced, leaving
                    // one tracked dialog.
                    dismissLoadingDialog();
                    loadingDialog = new LoadingDialog(activity, msg);
                    loadingDialog.show();
                }
        );
    }
}
