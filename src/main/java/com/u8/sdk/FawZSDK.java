/*
 * Bridges the U8 framework to MergeSdk through one shared instance. initSDK reads appId and appKey
 * from the U8 parameters, routes activity callbacks to MergeSdk, installs a listener and starts
 * initialisation. The listener turns MergeSdk events into U8SDK results and records the login
 * state and credentials that login and loginCustom read later. submitExtraData and pay copy U8
 * role and order fields into MergeSdk objects.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.zennerel.sdk.MergeSdk;
import com.zennerel.sdk.interfaces.IMergeListener;
import com.zennerel.sdk.models.MergeExtraDataType;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.models.MergeUserResult;

import org.json.JSONException;
import org.json.JSONObject;

public class FawZSDK {

    /**
     * Created lazily by getInstance; the second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    private static FawZSDK instance = null;

    private FawZSDK() {
    }

    public static FawZSDK getInstance() {
        if (instance == null) {
            synchronized (FawZSDK.class) {
                if (instance == null) {
                    instance = new FawZSDK();
                }
            }
        }
        return instance;
    }

    /**
     * JSON object text supplied by loginCustom; a login result is only reported while it is
     * non-empty, and onLogout resets it.
     */
    private String loginCustomData = "";
    private String accountId = "";
    private String token = "";

    /**
     * Set by the login callback and cleared by logout or the logout callback; loginCustom uses it
     * to choose between re-reporting the stored login and starting a new one.
     */
    private boolean isLogined = false;

    /**
     * Set only by the init callback; login checks it before asking MergeSdk for its login screen.
     */
    private boolean isInited = false;

    /**
     * Each call builds and registers a fresh activity callback and MergeSdk listener before
     * starting initialisation; the retry dialog and login's fallback both call it again this way.
     */
    public void initSDK(Activity context) {

        String appId = U8SDK.getInstance().getSDKParams().getString("appId");
        String appKey = U8SDK.getInstance().getSDKParams().getString("appKey");

        // Each override runs the default handling first, then forwards the same event to MergeSdk
        // with the activity given to initSDK, not the current U8 context.
        ActivityCallbackAdapter activityAdapter = new ActivityCallbackAdapter() {
            @Override
            public void onRestart() {
                super.onRestart();
                MergeSdk.getInstance().onMergeRestart(context);
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                MergeSdk.getInstance().onMergeNewIntent(context, intent);
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionResult(requestCode, permissions, grantResults);
                MergeSdk.getInstance().onMergeRequestPermissionsResult(context, requestCode, permissions, grantResults);
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                super.onWindowFocusChanged(hasFocus);
                MergeSdk.getInstance().onMergeWindowFocusChanged(context, hasFocus);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                MergeSdk.getInstance().onMergeConfigurationChanged(context, newConfig);
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                super.onSaveInstanceState(outState);
                MergeSdk.getInstance().onMergeSaveInstanceState(context, outState);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                MergeSdk.getInstance().onMergeActivityResult(context, requestCode, resultCode, data);
            }
        };
        U8SDK.getInstance().setActivityCallback(activityAdapter);

        IMergeListener sdkListener = new IMergeListener() {
            @Override
            public void onInit() {
                // U8SDK gets result code 1 with "init success" here, and from now on login shows
                // the login screen instead of re-initialising.
                isInited = true;
                U8SDK.getInstance().onResult(1, "init success");
            }

            @Override
            public void onLoginResult(MergeUserResult result) {
                // Credentials are stored before the custom data check, so a later loginCustom call
                // can still report them if nothing is sent now.
                isLogined = true;
                accountId = result.getUserId();
                token = result.getToken();
                try {
                    JSONObject params = new JSONObject();
                    params.put("uid", accountId);
                    params.put("token", token);
                    // The result reaches U8SDK only inside this branch, so with empty custom data
                    // nothing is reported. For example, custom data {"sid":1} gives an object with
                    // uid, token and ext {"sid":1}; text that is not a JSON object throws
                    // JSONException, which is printed, and nothing is sent.
                    if (!TextUtils.isEmpty(loginCustomData)) {
                        params.put("ext", new JSONObject(loginCustomData));
                        U8SDK.getInstance().onLoginResult(params.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLogout() {//账号登出成功
                // Also clears the custom data, so no login is reported again until loginCustom
                // supplies it.
                isLogined = false;
                loginCustomData = "";
                U8SDK.getInstance().onLogout();
            }

            @Override
            public void onExitResult() {//退出游戏
                // Finishes the current U8 activity, then ends the whole process with status 0.
                U8SDK.getInstance().getContext().finish();
                System.exit(0);
            }

            @Override
            public void onResult(int errorCode, String msg) {
                // Codes are matched exactly: 404101 reports 2 "init failed", 404103 and 4041032
                // both report 5 "login failed", 4041011 opens a retry dialog, and any other code
                // is ignored.
                switch (errorCode) {
                    case 404101:
                        U8SDK.getInstance().onResult(2, "init failed");
                        break;
                    case 404103:
                        U8SDK.getInstance().onResult(5, "login failed");
                        break;
                    case 4041011: {
                        AlertDialog.Builder builder = new AlertDialog.Builder(U8SDK.getInstance().getContext());
                        builder.setTitle("初始化失败");
                        builder.setMessage("初始化失败,是否重试？");
                        builder.setCancelable(true);
                        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retrying reruns all of initSDK with the original activity.
                                initSDK(context);
                            }
                        });
                        builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                U8SDK.getInstance().getContext().finish();
                                System.exit(0);
                            }
                        });
                        builder.show();
                        break;
                    }
                    case 4041032:
                        U8SDK.getInstance().onResult(5, "login failed");
                        break;
                }
            }

            // Pay and role-submission results arrive here but are not passed on to U8SDK.
            @Override
            public void onPayResult(String msg) {
            }

            @Override
            public void onSubmitRoleInfoResult(String s) {
            }
        };
        MergeSdk.getInstance().setSdkListener(sdkListener);

        MergeSdk.getInstance().initSdk(context, appId, appKey);
    }

    /**
     * Before init has succeeded, this starts initialisation instead and shows no login screen, so
     * login has to be called again after the init success result.
     */
    public void login() {
        if (isInited) {
            MergeSdk.getInstance().showLogin();
        } else {
            initSDK(U8SDK.getInstance().getContext());
        }
    }

    /**
     * Stored first, so that both the re-report below and a later login callback include it.
     */
    public void loginCustom(String customData) {
        loginCustomData = customData;
        // Already logged in: re-sends the stored uid and token with the new ext, under the same
        // rule as the login callback that empty data sends nothing.
        if (isLogined) {
            try {
                JSONObject params = new JSONObject();
                params.put("uid", accountId);
                params.put("token", token);
                if (!TextUtils.isEmpty(loginCustomData)) {
                    params.put("ext", new JSONObject(loginCustomData));
                    U8SDK.getInstance().onLoginResult(params.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            login();
        }
    }

    /**
     * The flag is cleared right away; the custom data is only cleared when MergeSdk calls back
     * onLogout.
     */
    public void logout() {
        isLogined = false;
        MergeSdk.getInstance().showLogout();
    }

    public void exit() {
        MergeSdk.getInstance().showExitGame(U8SDK.getInstance().getContext());
    }

    public void submitExtraData(UserExtraData extraData) {
        // Integer.parseInt throws NumberFormatException when the role level is not a plain
        // integer, and then nothing is submitted.
        int roleLevel = Integer.parseInt(extraData.getRoleLevel());

        MergeUserExtraData mergeUserExtraData = new MergeUserExtraData();
        mergeUserExtraData.setRoleId(extraData.getRoleID());
        mergeUserExtraData.setRoleName(extraData.getRoleName());
        mergeUserExtraData.setRoleLevel(extraData.getRoleLevel());
        mergeUserExtraData.setRoleCreateTime("" + extraData.getRoleCreateTime());

        mergeUserExtraData.setServerId("" + extraData.getServerID());
        mergeUserExtraData.setServerName(extraData.getServerName());

        mergeUserExtraData.setRoleVipLevel(extraData.getVip());
        mergeUserExtraData.setRoleBatterPower(extraData.getPower());
        // Legion and extension have no U8 source and are sent empty.
        mergeUserExtraData.setRoleLegion("");
        mergeUserExtraData.setExtension("");
        // Data types 1 to 4 map to select server, create role, enter game and level up; for any
        // other value setDataType is never called.
        switch (extraData.getDataType()) {
            case 1:
                mergeUserExtraData.setDataType(MergeExtraDataType.SelectServer);
                break;
            case 2:
                mergeUserExtraData.setDataType(MergeExtraDataType.CreateRole);
                break;
            case 3:
                mergeUserExtraData.setDataType(MergeExtraDataType.EnterGame);
                break;
            case 4:
                mergeUserExtraData.setDataType(MergeExtraDataType.LevelUp);
                break;
        }
        MergeSdk.getInstance().submitExtraData(mergeUserExtraData);
    }

    public void pay(PayParams payParams) {
        MergePayParams mergePayParams = new MergePayParams();
        mergePayParams.setServerId(payParams.getServerId());
        mergePayParams.setServerName(payParams.getServerName());

        mergePayParams.setRoleId(payParams.getRoleId());
        mergePayParams.setRoleName(payParams.getRoleName());
        mergePayParams.setRoleLevel("" + payParams.getRoleLevel());
        mergePayParams.setVip(payParams.getVip());

        mergePayParams.setProductId(payParams.getProductId());
        mergePayParams.setProductName(payParams.getProductName());
        mergePayParams.setProductDesc(payParams.getProductDesc());
        // Product type, ratio, buy count and coin count are fixed at 0, 1, 1 and 1, and the notify
        // URL is empty.
        mergePayParams.setProductType(0);
        // The price goes through text before parsing, so 6 becomes "6" and then 6.0f; text that is
        // not a float makes parseFloat throw NumberFormatException.
        mergePayParams.setPrice(Float.parseFloat("" + payParams.getPrice()));
        mergePayParams.setRatio(1);
        mergePayParams.setBuyNum(1);
        mergePayParams.setCoinNum(1);
        mergePayParams.setPayNotifyUrl("");
        mergePayParams.setPayLevel(payParams.getVip());
        // The U8 order id is sent both as the order id and as the extension.
        mergePayParams.setOrderId(payParams.getOrderID());
        mergePayParams.setExtension(payParams.getOrderID());

        MergeSdk.getInstance().showPay(mergePayParams);
    }
}
