/*
 * Connects a channel SDK reached through the BstSDKManager singleton to the ChannelProxyUser base
 * class. Login, exit and role-data upload are passed straight to the SDK. Logout and real-name
 * verification do nothing here. initChannelSdk registers a single GCallback, and that callback is
 * where init, login, logout and payment events arrive. The callback turns each of those events
 * into the matching onChannel notification on the base class.
 */
package com.zennerel.channel.hundred;

import android.app.Activity;

import com.eldaren.usrcck.BstSDKManager;
import com.eldaren.usrcck.model.GameRoleData;
import com.eldaren.usrcck.units.GCallback;
import com.zennerel.sdk.channel.ChannelProxyUser;
import com.zennerel.sdk.models.MergeExtraDataType;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.garnelin.logger.utils.Logger;

import org.json.JSONObject;

public class HundredUser extends ChannelProxyUser {

    /**
     * Exit is handed to the SDK's logout call. Any logout the SDK then reports comes back through
     * sdk_logout, which calls onChannelLogoutResult.
     */
    @Override
    public void exitGame(Activity activity) {
        BstSDKManager.getInstance().SdkLogout();
    }

    /**
     * Has no body; supportLogoutMethod returns false to match.
     */
    @Override
    public void logout() {
    }

    @Override
    public void realName(JSONObject jsonObject) {

    }

    /**
     * Of the three support flags, only exit reports true, which matches the fact that only
     * exitGame calls into the SDK.
     */
    @Override
    public boolean supportRealNameMethod() {
        return false;
    }

    @Override
    public boolean supportLogoutMethod() {
        return false;
    }

    @Override
    public boolean supportExitGameMethod() {
        return true;
    }

    /**
     * Copies the server and role fields into a GameRoleData and uploads it. Fields that
     * MergeUserExtraData doesn't supply get fixed values: "0" for balance and VIP level, empty
     * strings, and "[]" for the friend list. Any exception, including one from a null argument, is
     * logged instead of thrown.
     */
    @Override
    public void submitExtraData(MergeUserExtraData mergeExtraData) {
        try {
            GameRoleData roleData = new GameRoleData();
            roleData.setServerId(mergeExtraData.getServerId());
            roleData.setServerName(mergeExtraData.getServerName());
            roleData.setRoleId(mergeExtraData.getRoleId());
            roleData.setRoleName(mergeExtraData.getRoleName());
            roleData.setRoleLevel(mergeExtraData.getRoleLevel());
            roleData.setRoleBalance("0");
            roleData.setPartyRoleId("");
            roleData.setRolePower(mergeExtraData.getRoleBatterPower());
            roleData.setVipLevel("0");
            roleData.setRoleGender("");
            roleData.setPartyName("");
            roleData.setProfessionId("");
            roleData.setProfession("");
            roleData.setFriendList("[]");
            // Only LevelUp data sets an event name; every other data type is uploaded without one.
            if (mergeExtraData.getDataType() == MergeExtraDataType.LevelUp) {
                roleData.setEventName("升级");
            }
            BstSDKManager.getInstance().SdkUploadGameRoleInfo(roleData);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void login() {
        BstSDKManager.getInstance().SdkShowLogin();
    }

    /**
     * Starts the SDK with mActivity. Init success calls onChannelInit. Failures of init, login and
     * recharge go to onChannelResult, each with its own code, and the login and recharge failures
     * include the SDK's code and message in the text.
     */
    @Override
    protected void initChannelSdk(JSONObject config) {
        Logger.debug("700 --> initChannelSdk , " + config);
        BstSDKManager.getInstance().init(mActivity, new GCallback() {
            @Override
            public void sdk_init_success() {
                onChannelInit();
            }

            @Override
            public void sdk_init_fail() {
                onChannelResult(404101, "渠道初始化失败");
            }

            @Override
            public void sdk_login_success(String accessToken) {
                // The string the SDK delivers as an access token is forwarded under the "userId"
                // key. If building the JSON fails, the error is logged and no login result is
                // sent.
                Logger.debug("700 --> Login Success UserId : " + accessToken);
                try {
                  JSONObject jsonObject  = new JSONObject();
                  jsonObject.put("userId",accessToken);
                    onChannelLoginResult(jsonObject);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }

            @Override
            public void sdk_logout() {
                onChannelLogoutResult();
            }

            @Override
            public void sdk_login_fail(int code, String message) {
                onChannelResult(404103, "Code : " + code + " , Message : " + message);
            }

            @Override
            public void sdk_recharge_success(String payjson) {
                // The payment JSON is only logged; onChannelPayResult receives an empty string.
                Logger.debug("700 --> Pay Success Json : " + payjson);
                onChannelPayResult("");
            }

            @Override
            public void sdk_recharge_fail(int code, String message) {
                onChannelResult(404104, "Code : " + code + " , Message : " + message);
            }

            // This callback and every one after it have empty bodies.
            @Override
            public void js_create_order_success_callback(String json) {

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
            public void relogin() {

            }

            @Override
            public void show_float_view(String s) {

            }

            @Override
            public void exit_app() {

            }

            @Override
            public void close_sdk_rechargewindow() {

            }
        });
    }

}
