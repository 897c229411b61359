/*
 * Singleton facade the game calls for login, logout, account switch, role upload, payment, exit
 * and lifecycle events, passing each call to one ProxyManager that getManager picks lazily.
 * Results come back through mProxyCallback, which turns them into calls on the game's GCallback
 * given to init. Startup runs in order: attachBaseContext or onAppCreate sets mContext and
 * onAppCreate registers mProxyCallback. Next, init stores the game callback and may show the
 * splash. Then showProtocol either asks the manager for consent or goes straight to doInit, and
 * consent through onProtocol also ends in doInit. The login, payment, role, float-window and
 * back-press entry points return early until init has received a non-null GCallback.
 */
package com.eldaren.usrcck;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.eldaren.proxy.ProxyCallback;
import com.eldaren.proxy.ProxyError;
import com.eldaren.proxy.ProxyManager;
import com.eldaren.proxy.ProxyPay;
import com.eldaren.proxy.ProxyRole;
import com.eldaren.proxy.utils.AessetsUtil;
import com.eldaren.usrcck.floatView.ResUtil;
import com.eldaren.usrcck.model.GameRoleData;
import com.eldaren.usrcck.model.OrderInfo;
import com.eldaren.usrcck.units.GCallback;
import com.eldaren.usrcck.units.ScreenShotUtil;

import org.json.JSONObject;

public class BstSDKManager {
    /**
     * Created by the first getInstance call and reused for the rest of the process.
     */
    private static BstSDKManager instance;
    private final String TAG = "BstSDKManager";
    /**
     * Holds the last context handed in by attachBaseContext, onAppCreate or init; getManager reads
     * assets and showProtocol reads preferences through it.
     */
    private Context mContext;
    /**
     * Null until getManager first runs, then reused for every call.
     */
    private ProxyManager mProxyManager;
    private GCallback gCallback;

    /**
     * Adapter from ProxyCallback to GCallback, handed to the manager in onAppCreate; each result
     * becomes the matching game callback.
     */
    private ProxyCallback mProxyCallback = new ProxyCallback() {
        @Override
        public void onProtocol(boolean isAgree) {
            // Consent continues to doInit, and refusal ends the process at once.
            if (isAgree){
                doInit();
            }else {
                System.exit(0);
            }
        }

        @Override
        public void onInit(boolean isSuccess, ProxyError proxyError) {
            if (isSuccess){
                gCallback.sdk_init_success();
            }else{
                gCallback.sdk_init_fail() ;
            }
        }

        @Override
        public void onLogin(boolean isSuccess, String userId,ProxyError proxyError) {
            if (isSuccess) {
                // Exceptions thrown by the game's login handler are printed and swallowed, so they
                // never propagate back into the manager.
                try {
                    gCallback.sdk_login_success(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                gCallback.sdk_login_fail(proxyError.code, proxyError.msg);
            }
        }

        @Override
        public void onLogout(boolean isSuccess,ProxyError error) {
            if (isSuccess){
                gCallback.sdk_logout();
            }
        }

        // The body is empty, so role results, including the null-argument call from
        // SdkUploadGameRoleInfo, never reach the game.
        @Override
        public void onUpdateRole(boolean isSuccess, ProxyRole role,ProxyError error) {

        }

        @Override
        public void onChangeAccount(boolean isSuccess,String userId,ProxyError error) {
            // A successful account switch is reported to the game as a fresh login with the new
            // id.
            if (isSuccess){
                try {
                    gCallback.sdk_login_success(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                gCallback.sdk_login_fail(error.code, error.msg);
            }
        }

        @Override
        public void onPay(boolean isSuccess, String order,ProxyError error) {
            if (isSuccess) {
                gCallback.sdk_recharge_success(order);
            } else {
                gCallback.sdk_recharge_fail(error.code, error.msg);
            }
        }

        @Override
        public void onExit(boolean isSuccess) {
            // onExit(false) does nothing; only a confirmed exit reaches the game.
            if (isSuccess){
                gCallback.exit_app();
            }
        }

        @Override
        public void doChangeAccount() {
            // Turns a manager-side account-switch request into relogin on the game.
            gCallback.relogin();
        }
    };

    public static BstSDKManager getInstance(){
        if (instance==null)
            instance = new BstSDKManager();
        return instance ;
    }

    public Activity getActivity(){
        return getManager().getActivity() ;
    }

    /**
     * Reads the class name under third_proxy_manager in the new_bst_channel.json asset and creates
     * it with its no-argument constructor. A missing asset gives "" and JSON parsing fails, an
     * absent key gives "" and Class.forName fails, and a class that is not a ProxyManager fails
     * the cast; each such Throwable is caught and BstProxyManager is used instead. The result is
     * cached, so the context in mContext at the first call decides the manager for the whole
     * process.
     */
    private ProxyManager getManager() {
        try {
            if (mProxyManager == null){
                String asset = AessetsUtil.readAssetsString(mContext, "new_bst_channel.json");
                JSONObject json = new JSONObject(asset);
                String className = json.optString("third_proxy_manager");
                ProxyManager manager = (ProxyManager)Class.forName(className).newInstance() ;
                if (manager != null) {
                    mProxyManager = manager ;
                } else {
                    mProxyManager = new BstProxyManager();
                }
            }
        }catch (Throwable ex){
            Log.d(TAG, "No third-party plugins found", ex);
            mProxyManager = new BstProxyManager();
        }
        return mProxyManager;
    }

    public void init(Activity activity,GCallback gCallback) {
        // The callback is stored before the null check, so passing null also clears any earlier
        // callback.
        this.gCallback = gCallback ;
        if (gCallback==null) {
            Log.d(TAG, "init -- gCallback 不能为空");
            return ;
        }
        // The activity replaces the application context, so later preference reads go through it.
        this.mContext = activity ;
        getManager().onActivityCreate(activity);
        try {
            // An id other than -1 hands the flow to BstSplashActivity, which calls
            // waitToShowProtocol when it closes; an exception here falls through to showProtocol.
            int drawId = ResUtil.getSplashDrawId(activity);
            if (drawId!=-1){
                Intent intent = new Intent(activity, BstSplashActivity.class);
                activity.startActivity(intent);
                return ;
            }
        }catch (Exception e){
        }
        showProtocol();
    }

    public void waitToShowProtocol(){
        // The no-argument Handler binds to the calling thread's Looper, so this needs a thread
        // that has one, such as the main thread the splash calls it from; showProtocol runs 1000
        // ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showProtocol();
            }
        }, 1000);
    }

    private void showProtocol(){
        Log.d(TAG, "showProtocol");
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("bstsdk", Context.MODE_PRIVATE);
        // This is the flag ThirdProxyManager.onProtocol writes on consent, so after one consent,
        // later starts go straight to doInit.
        boolean isProtocol = sharedPreferences.getBoolean("isProtocol",false);
        if (!isProtocol) {
            getManager().protocol();
        } else {
            doInit() ;
        }
    }

    /**
     * Reached either from showProtocol or from consent in mProxyCallback.onProtocol.
     */
    private void doInit(){
        Log.d(TAG, "doInit");
        if (gCallback==null) {
            Log.d(TAG, "SdkChangeAccount -- gCallback 不能为空");
            return ;
        }
        getManager().initSDK(mContext);
    }

    public void SdkChangeAccount() {
        if (gCallback==null) {
            Log.d(TAG, "SdkChangeAccount -- gCallback 不能为空");
            return ;
        }
        getManager().doChangeAccount();
    }

    public void SdkShowLogin() {
        if (gCallback==null) {
            Log.d(TAG, "SdkShowLogin -- gCallback 不能为空");
            return ;
        }
        getManager().login();
    }

    public void SdkLogout() {
        if (gCallback==null) {
            Log.d(TAG, "SdkLogout -- gCallback 不能为空");
            return ;
        }
        getManager().logout();
    }

    /**
     * Each missing argument is reported to the game as sdk_recharge_fail with code -1 and a
     * message naming it; for timestamp and sign an empty string counts as missing.
     */
    public void SdkShowRecharge(GameRoleData roleData,OrderInfo orderInfo,String timestamp,String sign) {
        if (gCallback==null) {
            Log.d(TAG, "SdkShowRecharge -- gCallback 不能为空");
            return ;
        }
        if (roleData==null) {
            Log.d(TAG, "SdkShowRecharge -- roleData 不能为空");
            gCallback.sdk_recharge_fail(-1,"roleData 不能为空");
            return ;
        }
        if (orderInfo==null) {
            Log.d(TAG, "SdkShowRecharge -- orderInfo 不能为空");
            gCallback.sdk_recharge_fail(-1,"orderInfo 不能为空");
            return ;
        }
        if (TextUtils.isEmpty(timestamp)) {
            Log.d(TAG, "SdkShowRecharge -- timestamp 不能为空");
            gCallback.sdk_recharge_fail(-1,"timestamp 不能为空");
            return ;
        }
        if (TextUtils.isEmpty(sign)) {
            Log.d(TAG, "SdkShowRecharge -- sign 不能为空");
            gCallback.sdk_recharge_fail(-1,"sign 不能为空");
            return ;
        }

        // Role and order are copied field by field into the proxy objects, and the caller's sign
        // and timestamp go into ProxyPay, though ThirdProxyManager.createOrder overwrites them
        // after a successful backend reply.
        ProxyRole proxyRole = new ProxyRole() ;
        proxyRole.setServerid(roleData.getServerId());
        proxyRole.setServername(roleData.getServerName());
        proxyRole.setRoleid(roleData.getRoleId());
        proxyRole.setRolename(roleData.getRoleName());
        proxyRole.setRolebalance(roleData.getRoleBalance());
        proxyRole.setViplevel(roleData.getVipLevel());
        proxyRole.setRolelevel(roleData.getRoleLevel());
        proxyRole.setPartyid(roleData.getPartyId());
        proxyRole.setPartyname(roleData.getPartyName());
        proxyRole.setRolegender(roleData.getRoleGender());
        proxyRole.setRolepower(roleData.getRolePower());
        proxyRole.setPartyroleid(roleData.getPartyRoleId());
        proxyRole.setPartyrolename(roleData.getPartyRoleName());
        proxyRole.setProfessionid(roleData.getProfessionId());
        proxyRole.setProfession(roleData.getProfession());
        proxyRole.setFriendlist(roleData.getFriendList());
        proxyRole.setEventname(roleData.getEventName());

        ProxyPay proxyPay = new ProxyPay() ;
        proxyPay.setCp_order_id(orderInfo.getCpOrderID());
        proxyPay.setSign(sign);
        proxyPay.setTimestamp(timestamp);
        proxyPay.setGoods_id(orderInfo.getGoodsID());
        proxyPay.setGoods_name(orderInfo.getGoodsName());
        proxyPay.setGoods_desc(orderInfo.getGoodsDesc());
        proxyPay.setGamecount(orderInfo.getCount());
        proxyPay.setOrder_amount(orderInfo.getAmount());
        proxyPay.setExtrasParams(orderInfo.getExtrasParams());

        getManager().createOrder(proxyPay,proxyRole);
    }

    public void SdkUploadGameRoleInfo(GameRoleData roleData) {
        if (gCallback==null) {
            Log.d(TAG, "SdkShowRecharge -- gCallback 不能为空");
            return ;
        }
        if (roleData==null) {
            Log.d(TAG, "SdkUploadGameRoleInfo -- roleData 不能为空");
            // Passing nulls here is harmless because mProxyCallback.onUpdateRole has an empty
            // body.
            mProxyCallback.onUpdateRole(false, null, null);
            return ;
        }
        ProxyRole proxyRole = new ProxyRole() ;
        proxyRole.setServerid(roleData.getServerId());
        proxyRole.setServername(roleData.getServerName());
        proxyRole.setRoleid(roleData.getRoleId());
        proxyRole.setRolename(roleData.getRoleName());
        proxyRole.setRolebalance(roleData.getRoleBalance());
        proxyRole.setViplevel(roleData.getVipLevel());
        proxyRole.setRolelevel(roleData.getRoleLevel());
        proxyRole.setPartyid(roleData.getPartyId());
        proxyRole.setPartyname(roleData.getPartyName());
        proxyRole.setRolegender(roleData.getRoleGender());
        proxyRole.setRolepower(roleData.getRolePower());
        proxyRole.setPartyroleid(roleData.getPartyRoleId());
        proxyRole.setPartyrolename(roleData.getPartyRoleName());
        proxyRole.setProfessionid(roleData.getProfessionId());
        proxyRole.setProfession(roleData.getProfession());
        proxyRole.setFriendlist(roleData.getFriendList());
        proxyRole.setEventname(roleData.getEventName());
        // In ThirdProxyManager, updateRole only stores the role in mProxyRole and posts nothing
        // itself.
        getManager().updateRole(proxyRole);
    }

    public void showFloatWindow() {
        if (gCallback==null) {
            Log.d(TAG, "showFloatWindow -- gCallback 不能为空");
            return ;
        }
        getManager().showFloat(true);
    }

    public void screenshot() {
        // Unlike the entry points above, this runs without the gCallback check.
        ScreenShotUtil.screenshot(getManager().getActivity());
    }

    public void onBackPressed() {
        if (gCallback==null) {
            Log.d(TAG, "onBackPressed -- gCallback 不能为空");
            return ;
        }
        // When exit returns false, a confirmation dialog opens on the manager's activity; yes
        // reports onExit(true), which reaches exit_app, and ends the process, while no reports
        // onExit(false), which reaches nothing.
        boolean exit = getManager().exit() ;
        if (!exit){
            new AlertDialog.Builder(getManager().getActivity())
                    .setTitle("确认")
                    .setMessage("确定退出游戏吗？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mProxyCallback.onExit(true);
                            getManager().getActivity();
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mProxyCallback.onExit(false);
                        }
                    }).show();
        }
    }

    public boolean isMainProcess() {
        // Compares the main Looper with the current thread's Looper, so it returns true when
        // called on the main thread; the Application hooks below skip their work otherwise.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public void onAppCreate(Application app) {
        if (isMainProcess()) {
            this.mContext = app;
            // This is the only place mProxyCallback is handed to the manager, and it happens
            // before the manager's own onAppCreate.
            getManager().setCallback(mProxyCallback);
            getManager().onAppCreate(app);
        }
    }

    public void onTerminate(Application app) {
        if (isMainProcess()) {
            getManager().onTerminate(app);
        }
    }

    public void attachBaseContext(Application app, Context base) {
        if (isMainProcess()) {
            // Application.attachBaseContext runs before onCreate, so when the app forwards it
            // here, this is where getManager first runs and picks the manager through the base
            // context.
            this.mContext = base;
            getManager().attachBaseContext(app, base);
        }
    }

    public void onConfigurationChanged(Application app, Configuration newConfig) {
        if (isMainProcess()) {
            getManager().onConfigurationChanged(app, newConfig);
        }
    }

    public void onLowMemory(Application app) {
        if (isMainProcess()) {
            getManager().onLowMemory(app);
        }
    }

    public void onTrimMemory(Application app, int level) {
        if (isMainProcess()) {
            getManager().onTrimMemory(app, level);
        }
    }

    public void onRestart() {
        // Activity lifecycle calls from here on are forwarded without either the main-thread or
        // the gCallback check.
        getManager().onActivityRestart();
    }

    public void onStart() {
        getManager().onActivityStart();
    }

    public void onPause() {
        getManager().onActivityPause();
    }

    public void onResume() {
        getManager().onActivityResume();
    }

    public void onStop() {
        getManager().onActivityStop();
    }

    public void onDestroy() {
        getManager().onActivityDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getManager().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getManager().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
        getManager().onActivityConfigurationChanged(newConfig);
    }

    public void onNewIntent(Intent intent) {
        getManager().onNewIntent(intent) ;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        getManager().onWindowFocusChanged(hasFocus);
    }
}
