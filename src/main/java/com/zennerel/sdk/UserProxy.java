/*
 * Singleton front for the account plugin the registry creates from id 1, covering login, logout,
 * exit, real-name checks and role data. init stores the activity that login, logout, exitGame and
 * realName require, and each of these posts its work to that activity's UI thread. Logout and exit
 * fall back to the SDK's own dialogs when the plugin is missing or says it does not handle the
 * action. realName is simply skipped in that case. The support queries answer false when there is
 * no plugin.
 */
package com.zennerel.sdk;

import android.app.Activity;

import com.zennerel.sdk.interfaces.plugin.IUser;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.ui.exit.ExitGameDialog;
import com.zennerel.sdk.ui.logout.LogoutDialog;
import com.garnelin.logger.utils.Logger;

import org.json.JSONObject;

public class UserProxy implements IUser {

    private static volatile UserProxy instance;

    public static UserProxy getInstance(){

        if (instance == null){
            synchronized (UserProxy.class){
                if (instance == null)
                    instance = new UserProxy();
            }
        }
        return instance;
    }


    /** 用户插件  */
    private IUser userPlugin;
    /**
     * Set by init and null until then; while it is null, the UI calls log an error and return
     * early.
     */
    private Activity activity;

    /**
     * Private, so getInstance is the only way to obtain the proxy.
     */
    private UserProxy(){

        userPlugin = (IUser) PluginRegistry.getInstance().createPlugin(1);
    }

    private void showLogoutDialog(){

        // Uses the game activity held by MergeManager, not the activity stored by init.
        final Activity gameActivity = MergeManager.getInstance().getGameActivity();

        gameActivity.runOnUiThread(()->{
            LogoutDialog logoutDialog = new LogoutDialog(gameActivity);
            logoutDialog.show();
        });

    }

    private void showExitGameDialog(Activity activity){

        activity.runOnUiThread(()->{
            ExitGameDialog exitGameDialog = new ExitGameDialog(activity);
            exitGameDialog.show();
        });

    }


    @Override
    public void exitGame(Activity activity) {

        // Checks the activity stored by init, not the argument; the argument is what the plugin or
        // the dialog receives.
        if (this.activity == null){
            Logger.error("Plugin User --> Activity is Null , Please Make Sure has init ");
            return;
        }


        this.activity.runOnUiThread(()->{
            // If the plugin exists and reports exit support, the plugin handles the exit. If the
            // plugin is missing or reports no support, the SDK exit dialog is shown, so both else
            // branches end the same way.
            if (supportExitGameMethod()){
                if (userPlugin != null) {

                    Logger.log("Plugin User --> 调用渠道exitGame");
                    userPlugin.exitGame(activity);

                }else
                    showExitGameDialog(activity);
            }else
                showExitGameDialog(activity);
        });
    }

    @Override
    public void init(Activity activity) {

        this.activity = activity;

        activity.runOnUiThread(()->{
            if (userPlugin != null) {

                Logger.log("Plugin User --> 调用渠道User , init");
                // When a login switch is in progress and the channel config's switch type is 2,
                // the plugin is replaced, before init, by one instantiated from a fixed class
                // name. All later calls then go to that replacement.
                if (MergeManager.getInstance().isSwitchingLogin() && MergeManager.getInstance().getChannelConfig().getSwitchType() == 2) {
                    userPlugin = (IUser) PluginRegistry.getInstance().instantiate("com.zennerel.channel.skw.SkwUser");
                }
                userPlugin.init(activity);

            }
        });

    }

    @Override
    public void login() {
        if (activity == null){
            Logger.error("Plugin User --> Activity is Null , Please Make Sure has init ");
            return;
        }

        activity.runOnUiThread(()->{
            if (userPlugin != null) {

                Logger.log("Plugin User --> 调用渠道login");
                userPlugin.login();

            }
        });
    }

    @Override
    public void logout() {
        if (activity == null){
            Logger.error("Plugin User --> Activity is Null , Please Make Sure has init ");
            return;
        }

        activity.runOnUiThread(()->{
            if (supportLogoutMethod()){
                if (userPlugin != null) {
                    Logger.log("Plugin User --> 调用渠道logout");
                    userPlugin.logout();
                }else
                    showLogoutDialog();
            }else
                showLogoutDialog();
        });

    }

    @Override
    public void realName(JSONObject params) {

        if (activity == null){
            Logger.error("Plugin User --> Activity is Null , Please Make Sure has init ");
            return;
        }

        activity.runOnUiThread(()->{

            // Returns without reporting any result when the plugin does not support real-name.
            if (!supportRealNameMethod())
                return;

            if (userPlugin != null) {
                Logger.log("Plugin User --> 调用渠道realName");
                userPlugin.realName(params);
            }
        });
    }

    @Override
    public void submitExtraData(MergeUserExtraData extraData) {

        // Runs on the calling thread and does not depend on init, unlike the UI calls above.
        if (userPlugin != null) {
            Logger.log("Plugin User --> 调用渠道submitExtraData");
            userPlugin.submitExtraData(extraData);
        }

    }

    @Override
    public boolean supportExitGameMethod() {

        if (userPlugin != null) {
            Logger.log("Plugin User --> 调用渠道supportExitGameMethod");
            return userPlugin.supportExitGameMethod();
        }

        return false;
    }

    @Override
    public boolean supportLogoutMethod() {

        if (userPlugin != null){
            Logger.log("Plugin User --> 调用渠道supportLogoutMethod");
            return userPlugin.supportLogoutMethod();
        }

        return false;

    }

    @Override
    public boolean supportRealNameMethod() {

        if (userPlugin != null) {
            Logger.log("Plugin User --> 调用渠道supportRealNameMethod");
            return userPlugin.supportRealNameMethod();
        }

        return false;
    }
}
