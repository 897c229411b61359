/*
 * Adapts the BstSDKManager SDK to the ThirdProxyManager contract. Game-facing calls such as login,
 * logout, role upload and payment become BstSDKManager calls, and the SDK's GCallback events are
 * reported back through the base class's onInit, onLogin, onPay and onLogout. initSDK must run
 * first, since it registers the one callback that every later SDK result goes through. pay stores
 * the current ProxyPay in a field that the payment callbacks read for the order id, so results
 * refer to the latest pay call. Application and activity lifecycle methods are forwarded to the
 * SDK singleton.
 */
package com.example.wanyu;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.eldaren.proxy.ProxyLoginInfo;
import com.eldaren.proxy.ProxyPay;
import com.eldaren.proxy.ProxyRole;
import com.eldaren.proxy.ThirdProxyManager;
import com.eldaren.usrcck.BstSDKManager;
import com.eldaren.usrcck.model.GameRoleData;
import com.eldaren.usrcck.model.OrderInfo;
import com.eldaren.usrcck.units.GCallback;

import org.json.JSONObject;

public class HuowuManager extends ThirdProxyManager {

    /**
     * Set to true when switchAccount starts an account change.
     */
    private boolean isSwitchAccount;
    /**
     * Order from the latest pay call; the recharge success, failure and cancel callbacks read its
     * order id, so it must be set before any of them fires.
     */
    private ProxyPay mProxyPay;
    private static final String TAG = "btsdkThird";
    
    @Override
    public boolean protocol() {
        Log.e(TAG, "protocol:");
        // 协议
        onProtocol(true);
        
        // Protocol acceptance is reported at once and true returned; no agreement screen is shown
        // here.
        return true;
    }

    @Override
    public void initSDK(Context context) {
        // Passes mActivity from the base class, not the context argument, so the activity must
        // already be attached; this callback is the only route by which SDK results reach the
        // game.
        BstSDKManager.getInstance().init(mActivity, new GCallback() {
            @Override
            public void sdk_init_success() {
                Log.d(TAG, "onInit onSuccess");
                // Init reports code 1 on success and 0 on failure.
                onInit(true, newError(1, "init success"));
            }

            @Override
            public void sdk_init_fail() {
                Log.d(TAG, "onInit onFail:");
                onInit(false, newError(0, "init failed"));
            }

            @Override
            public void sdk_login_success(String userId) {
                Log.i(TAG, "登录成功");
                try {
                    ProxyLoginInfo proxyLoginInfo = new ProxyLoginInfo();
                    proxyLoginInfo.setUid(userId);
                    // Only the SDK user id is passed on; ext is an empty JSON object, which
                    // serializes as "{}".
                    proxyLoginInfo.setExt(new JSONObject().toString());
                    Log.e(TAG, "login mActivity:" + mActivity);
                    onLogin(true, proxyLoginInfo, newError(1, "login success"));
                } catch (Exception e) {
                    Log.e(TAG, "login onFinish error:" + mActivity, e);
                    onLogin(false, null, newError(0, "login error"));
                }
            }

            @Override
            public void sdk_login_fail(int code, String reason) {
                Log.i(TAG, "登录失败 code："+ code+" reason:"+reason);
                // The SDK's reason text becomes the error message; the numeric code is only
                // logged.
                onLogin(false, null, newError(0, reason));
            }

            @Override
            public void sdk_recharge_success(String msg) {
                Log.i(TAG, "支付成功,请以服务端通知为准");
                // Success here is client-side only, as the log says; the server notification
                // decides the real outcome.
                onPay(true, mProxyPay.getFx_order_id(), newError(1, "pay success"));
            }

            @Override
            public void sdk_logout() {
                Log.i(TAG, "退出");
                // onLogout is called only from here, so a logout result reaches the game only when
                // the SDK raises this event.
                onLogout(true, newError(1, ""));
            }

            @Override
            public void sdk_recharge_fail(int errorcode, String errorMsg) {
                Log.i(TAG, "支付失败 code："+ errorcode+" reason："+errorMsg);
                // Reported against the order id from the last pay call, carrying the SDK's error
                // message.
                onPay(false, mProxyPay.getFx_order_id(), newError(1, errorMsg));
            }

            // Float, login-window, webview and order-callback events are accepted and ignored.
            @Override
            public void show_float_view(String x_y) {
            }

            @Override
            public void hide_sdk_loginwindow() {

            }

            @Override
            public void show_sdk_webview_width(int width) {

            }

            @Override
            public void show_sdk_webview() {

            }

            @Override
            public void close_sdk_rechargewindow() {
                Log.i(TAG, "支付取消");
                // Closing the recharge window is reported as a failed payment with a cancel
                // message.
                onPay(false, mProxyPay.getFx_order_id(), newError(1, "支付取消"));
            }

            @Override
            public void exit_app() {
                // Finishes the activity, then ends the whole process; nothing after System.exit
                // runs.
                mActivity.finish();
                System.exit(0);
            }

            @Override
            public void relogin() {
                // An SDK-requested relogin starts the same account change as switchAccount,
                // without setting isSwitchAccount.
                BstSDKManager.getInstance().SdkChangeAccount();
            }

            @Override
            public void js_create_order_success_callback(String json) {

            }
        });
    }

    @Override
    public void login() {
        Log.e(TAG, "login yyyy mActivity:" + mActivity);
        // Only opens the SDK login UI; the result arrives later through sdk_login_success or
        // sdk_login_fail.
        BstSDKManager.getInstance().SdkShowLogin();
    }

    @Override
    public void logout() {

        BstSDKManager.getInstance().SdkLogout();
    }

    @Override
    public void switchAccount() {
        isSwitchAccount = true;
        BstSDKManager.getInstance().SdkChangeAccount();
    }

    @Override
    public void updateRole(ProxyRole proxyRole) {
        // The base class handles the role first, then each role field is copied one to one into a
        // GameRoleData for the SDK.
        super.updateRole(proxyRole);
        Log.e(TAG, "updateRole -- proxyRole:" + proxyRole.toString());
        String serverid = proxyRole.getServerid();//服务器id
        String servername =  proxyRole.getServername();  //服务器名称
        String rolename =  proxyRole.getRolename();  //角色名称
        String roleid =  proxyRole.getRoleid();  //角色id
        String rolelevel =  proxyRole.getRolelevel();  //角色等级
        String rolebalance = proxyRole.getRolebalance();  //角色余额(元宝)
        String viplevel = proxyRole.getViplevel();  //vip等级
        String rolepower = proxyRole.getRolepower(); //战力
        String partyname = proxyRole.getPartyname(); //公会名称
        String partyid = proxyRole.getPartyid();//公会id
        //初始化user对象
        GameRoleData user = new GameRoleData();
        user.setServerId(serverid);
        user.setServerName(servername);
        user.setRoleId(roleid);
        user.setRoleName(rolename);
        user.setRoleLevel(rolelevel);
        user.setRoleBalance(rolebalance);
        user.setPartyRoleId(proxyRole.getPartyroleid());
        user.setRolePower(rolepower);
        user.setVipLevel(viplevel);
        user.setRoleGender(proxyRole.getRolegender());
        user.setPartyId(partyid);
        user.setPartyName(partyname);
        user.setProfessionId(proxyRole.getProfessionid());
        user.setProfession(proxyRole.getProfession());
        user.setFriendList(proxyRole.getFriendlist());
        user.setEventName(proxyRole.getEventname());
        try {
            BstSDKManager.getInstance().SdkUploadGameRoleInfo(user);
            // Success is reported as soon as the upload returns without throwing; an exception is
            // rethrown unchecked, so onUpdateRole is not called on failure.
            onUpdateRole(true, mProxyRole, newError(1, "update role success"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void pay(ProxyRole proxyRole, ProxyPay proxyPay) {
        Log.e(TAG, "pay -- proxyRole:" + proxyRole.toString());
        Log.e(TAG, "pay -- proxyPay:" + proxyPay.toString());
        // Stored before the SDK call so the payment callbacks can read this order's id.
        this.mProxyPay = proxyPay;
        String productDescription = proxyPay.getGoods_desc();//商品描述
        String goodsId =   proxyPay.getGoods_id(); // 充值商品id
        String goodsName =   proxyPay.getGoods_name(); // 游戏内商品名称
        String serverid = proxyRole.getServerid();//服务器id
        String servername =  proxyRole.getServername();  //服务器名称
        String rolename =  proxyRole.getRolename();  //角色名称
        String roleid =  proxyRole.getRoleid();  //角色id
        String rolelevel =  proxyRole.getRolelevel();  //角色等级
        String rolebalance = proxyRole.getRolebalance();  //角色余额(元宝)
        String partyid = proxyRole.getPartyid();//公会id
        String partyname = proxyRole.getPartyname(); //公会名称
        String viplevel = proxyRole.getViplevel();  //vip等级
        String rolepower = proxyRole.getRolepower(); //战力
        // 没有描述时用商品名称代替
        if (TextUtils.isEmpty(productDescription) || productDescription.equals("null")) {
            productDescription = goodsName;
        }

        // Same role copy as in updateRole, built afresh for this order.
        GameRoleData user1 = new GameRoleData();
        user1.setServerId(serverid);
        user1.setServerName(servername);
        user1.setRoleId(roleid);
        user1.setRoleName(rolename);
        user1.setRoleLevel(rolelevel);
        user1.setRoleBalance(rolebalance);
        user1.setPartyRoleId(proxyRole.getPartyroleid());
        user1.setRolePower(rolepower);
        user1.setVipLevel(viplevel);
        user1.setRoleGender(proxyRole.getRolegender());
        user1.setPartyId(partyid);
        user1.setPartyName(partyname);
        user1.setProfessionId(proxyRole.getProfessionid());
        user1.setProfession(proxyRole.getProfession());
        user1.setFriendList(proxyRole.getFriendlist());
        user1.setEventName(proxyRole.getEventname());


        OrderInfo orderInfo = new OrderInfo();
        // fx_order_id becomes the CP order id, the same value the payment callbacks later report
        // through onPay.
        orderInfo.setCpOrderID(proxyPay.getFx_order_id());//支付订单号
        orderInfo.setAmount(proxyPay.getOrder_amount());//付款金额
        orderInfo.setCount(proxyPay.getGamecount());//获得数量
        orderInfo.setGoodsID(goodsId);//充值商品id
        orderInfo.setGoodsName(goodsName);//游戏内商品名称
        orderInfo.setGoodsDesc(productDescription);//商品描述
        orderInfo.setExtrasParams(proxyPay.getExtrasParams());//透传参数
        // Timestamp and sign are passed through unchanged; the outcome arrives through the
        // recharge callbacks, not a return value.
        BstSDKManager.getInstance().SdkShowRecharge(user1, orderInfo, proxyPay.getTimestamp(), proxyPay.getSign());

    }

    @Override
    public void showFloat(boolean show) {
    }

    @Override
    public boolean exit() {

        // The back press goes to the SDK and true is returned without waiting for it.
        BstSDKManager.getInstance().onBackPressed();
        return true;
    }

    @Override
    public void onAppCreate(Application application) {
        // Unlike attachBaseContext, onConfigurationChanged and onTerminate below, this runs the
        // base class hook before forwarding.
        super.onAppCreate(application);
        BstSDKManager.getInstance().onAppCreate(application);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        BstSDKManager.getInstance().attachBaseContext(application, context);

    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        BstSDKManager.getInstance().onConfigurationChanged(application, newConfig);
    }

    @Override
    public void onTerminate(Application application) {
        BstSDKManager.getInstance().onTerminate(application);
    }

    @Override
    public void onActivityRestart() {
        // Each activity lifecycle hook maps to the SDK method of the same stage and keeps no state
        // here.
        BstSDKManager.getInstance().onRestart();
    }

    @Override
    public void onActivityStart() {
        BstSDKManager.getInstance().onStart();

    }

    @Override
    public void onActivityPause() {
        BstSDKManager.getInstance().onPause();

    }

    @Override
    public void onActivityResume() {
        BstSDKManager.getInstance().onResume();

    }

    @Override
    public void onActivityStop() {
        BstSDKManager.getInstance().onStop();

    }


    @Override
    public void onActivityDestroy() {
        // Base class cleanup runs before the SDK's onDestroy.
        super.onActivityDestroy();
        BstSDKManager.getInstance().onDestroy();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BstSDKManager.getInstance().onNewIntent(intent);


    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        super.onActivityConfigurationChanged(newConfig);
        BstSDKManager.getInstance().onActivityConfigurationChanged(newConfig);
    }




    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        BstSDKManager.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission and activity results go straight to the SDK without calling the base class.
        BstSDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BstSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
