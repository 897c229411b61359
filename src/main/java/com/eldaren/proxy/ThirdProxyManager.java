/*
 * Base for channel-specific proxy managers that report to a backend through one ProxyHttpHelp
 * instance. onAppCreate loads the game id, merchant id, callback URL and backend domain from the
 * new_bst.json asset. Later login, account-switch, role and order posts send gameId and merchant
 * with each request. Login and account-switch replies supply fid, which the role and order posts
 * then carry, so those send null until a login succeeds. Each reply is parsed as JSON with status
 * 1 meaning success, its status and msg are copied into the ProxyError handed to the registered
 * ProxyCallback, and a reply that fails to parse is reported as a failure.
 */
package com.eldaren.proxy;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.eldaren.proxy.utils.AessetsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ThirdProxyManager extends ProxyManager {
    /**
     * One helper serves every post: onAppCreate sets its fx_domain, and onInit and clean set and
     * clear its mActivity.
     */
    private ProxyHttpHelp mProxyHttpHelp = new ProxyHttpHelp();// 上报平台管理

    /**
     * These stay empty until onAppCreate reads new_bst.json, and stay empty if that read fails.
     */
    protected String gameId = "";
    protected String merchant = "";

    /**
     * Set from a status-1 login or account-switch reply and sent with role and order posts; a
     * failed attempt does not reset it.
     */
    protected String fid;
    /**
     * Taken only from login replies; account switches leave it unchanged.
     */
    protected String userId;

    protected String payCallbackUrl = "";

    protected ProxyRole mProxyRole;
    /**
     * The whole parsed new_bst.json; it is protected, so subclasses can read keys this class does
     * not.
     */
    protected JSONObject bstConfig;

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        // If new_bst.json is missing, readAssetsString returns "" and the JSONObject constructor
        // throws. The error is logged, and gameId, merchant and payCallbackUrl stay "" and
        // fx_domain is never set.
        try{
            // 读取配置
            String asset = AessetsUtil.readAssetsString(application, "new_bst.json");
            bstConfig = new JSONObject(asset);

            gameId = bstConfig.optString("fx_game_id");
            merchant = bstConfig.optString("fx_merchant_id");
            payCallbackUrl = bstConfig.optString("fx_merchant_url");

            mProxyHttpHelp.fx_domain = bstConfig.optString("fx_domain");
        }catch (Exception e){
            Log.e("bstsdk", "ProxyManager - onAppCreate - 读取 new_bst.json 失败", e);
        }
    }

    @Override
    public void onProtocol(boolean isAgree) {
        // Consent is saved with commit, which writes synchronously, before the callback runs, so
        // BstSDKManager.showProtocol finds the flag on the next start; nothing is saved while
        // mApplication is null.
        if (isAgree && mApplication != null) {
            SharedPreferences sharedPreferences = mApplication.getSharedPreferences("bstsdk", Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("isProtocol", true).commit();
        }
        // With a callback registered the decision is left to it; without one, refusal finishes
        // mActivity if there is one and exits the process.
        if (mProxyCallback != null) {
            mProxyCallback.onProtocol(isAgree);
        } else {
            if (!isAgree) {
                if (mActivity != null) {
                    mActivity.finish();
                }
                System.exit(0);
            }
        }
    }

    @Override
    public void onInit(boolean isSuccess, ProxyError error) {
        // Shares the current activity with mProxyHttpHelp before reporting init; clean() clears
        // that reference again.
        mProxyHttpHelp.mActivity = mActivity;
        if (mProxyCallback != null) {
            mProxyCallback.onInit(isSuccess, error);
        }
    }

    @Override
    public void onLogin(boolean isSuccess,final ProxyLoginInfo token,final ProxyError error) {
        // A channel login failure is forwarded with an empty id, and the backend is never
        // contacted.
        if (!isSuccess) {
            if (mProxyCallback != null) {
                mProxyCallback.onLogin(false, "", error);
            }
            Log.i("bstsdk", "ProxyManager - onLogin - 登录失败："+error.msg);
            return;
        }

        // A channel login only counts once the backend accepts its token, and error is reused for
        // the backend's status and msg. Example: {"status":1,"msg":"ok","fid":"a1","userId":"u1"}
        // sets fid to a1 and userId to u1 and reports success; {"status":0} reports failure with
        // an empty msg and the earlier fid.
        mProxyHttpHelp.postLogin(gameId, merchant, token, new ProxyHttpHelp.HttpCallback() {
            @Override
            public void onResult(String result) {
                try {
                    Log.i("bstsdk", "ProxyManager - onLogin - onResult："+result);
                    boolean loginSuccess;
                    JSONObject json = new JSONObject(result);
                    error.code = json.optInt("status");
                    error.msg = json.optString("msg");
                    loginSuccess = error.code==1;

                    if (loginSuccess){
                        fid = json.optString("fid");
                        userId = json.optString("userId");
                    }

                    if (mProxyCallback != null) {
                        // The id handed to the callback is fid, not userId.
                        mProxyCallback.onLogin(loginSuccess, fid, error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mProxyCallback != null) {
                        mProxyCallback.onLogin(false, fid, error);
                    }
                }
            }
        });
    }

    @Override
    public void onLogout(boolean isSuccess, ProxyError error) {
        if (mProxyCallback != null) {
            mProxyCallback.onLogout(isSuccess, error);
        }
    }

    @Override
    public void doChangeAccount() {
    }

    @Override
    public void onChangeAccount(boolean isSuccess,final ProxyLoginInfo token,final ProxyError error) {
        // Mirrors onLogin: a channel failure is passed on at once, and a success is checked with
        // the backend.
        if (!isSuccess) {
            if (mProxyCallback != null) {
                mProxyCallback.onChangeAccount(false, "", error);
            }
            Log.i("bstsdk", "ProxyManager - onChangeAccount - 切换账号失败："+error.msg);
            return;
        }

        mProxyHttpHelp.postLogin(gameId, merchant, token, new ProxyHttpHelp.HttpCallback() {
            @Override
            public void onResult(String result) {
                try {
                    Log.i("bstsdk", "ProxyManager - onChangeAccount - onResult："+result);
                    JSONObject json = new JSONObject(result);
                    error.code = json.optInt("status");
                    error.msg = json.optString("msg");
                    boolean loginSuccess = error.code==1;

                    // Only fid is refreshed here; userId keeps the value from the last login.
                    if (loginSuccess){
                        fid = json.optString("fid");
                    }

                    if (mProxyCallback != null) {
                        mProxyCallback.onChangeAccount(loginSuccess, fid, error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mProxyCallback != null) {
                        mProxyCallback.onChangeAccount(false, fid, error);
                    }
                }
            }
        });
    }

    @Override
    public void updateRole(ProxyRole role){
        mProxyRole = role ;
    }

    @Override
    public void onUpdateRole(boolean isSuccess,final ProxyRole role,final ProxyError error) {
        // Role reports also reach the backend only after the channel reported success, and they
        // carry fid from the last login.
        if (!isSuccess) {
            if (mProxyCallback != null) {
                mProxyCallback.onUpdateRole(false, role, error);
            }
            Log.i("bstsdk", "ProxyManager - onUpdateRole - 上报角色失败："+error.msg);
            return;
        }

        mProxyHttpHelp.postRole(gameId, merchant, fid, role, new ProxyHttpHelp.HttpCallback() {
            @Override
            public void onResult(String result) {
                try {
                    Log.i("bstsdk", "ProxyManager - onUpdateRole - onResult："+result);
                    JSONObject json = new JSONObject(result);
                    error.code = json.optInt("status");
                    error.msg = json.optString("msg");

                    if (mProxyCallback != null) {
                        // Status 1 means the backend accepted the role; any other status is
                        // reported as failure with the same role.
                        mProxyCallback.onUpdateRole(error.code==1, role, error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mProxyCallback != null) {
                        mProxyCallback.onUpdateRole(false, role, error);
                    }
                }
            }
        });
    }

    @Override
    public void createOrder(final ProxyPay pay,final ProxyRole role) {
        // The order is created on the backend first, and only a status-1 reply, which supplies
        // sign, timestamp and fx_order_id, leads on to pay with the same ProxyPay.
        mProxyHttpHelp.postCreateOrder(gameId, merchant, fid, role, pay, new ProxyHttpHelp.HttpCallback() {
            @Override
            public void onResult(String result) {
                // A fresh error for each order, so a reply that is not JSON is reported with the
                // error's initial values.
                ProxyError error = new ProxyError() ;
                try {
                    Log.i("bstsdk", "ProxyManager - onCreateOrder - onResult："+result);
                    JSONObject json = new JSONObject(result);
                    error.code = json.optInt("status");
                    error.msg = json.optString("msg");
                    boolean createSuccess = error.code==1;

                    if (createSuccess){
                        String sign = json.optString("sign");
                        String timestamp = json.optString("timestamp");
                        String fx_order_id = json.optString("fx_order_id");

                        // These overwrite the sign and timestamp the game passed in, and
                        // extrasParams is replaced by fx_order_id.
                        pay.setSign(sign);
                        pay.setFx_order_id(fx_order_id);
                        pay.setTimestamp(timestamp);
                        pay.setExtrasParams(fx_order_id);

                        pay(role, pay) ;
                    }else{
                        if (mProxyCallback != null) {
                            // Backend refusals are reported under the game's own cp order id.
                            mProxyCallback.onPay(false, pay.getCp_order_id(), error);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mProxyCallback != null) {
                        mProxyCallback.onPay(false, pay.getCp_order_id(), error);
                    }
                }
            }
        });
    }

    @Override
    public void onPay(boolean isSuccess, String cpOrderId, ProxyError error) {
        if (mProxyCallback != null) {
            mProxyCallback.onPay(isSuccess, cpOrderId, error);
        }
    }

    @Override
    public void onExit(boolean isSuccess) {
        if (mProxyCallback != null) {
            mProxyCallback.onExit(isSuccess);
        }
    }

    @Override
    public void clean(){
        mProxyHttpHelp.mActivity = null ;
    }
}
