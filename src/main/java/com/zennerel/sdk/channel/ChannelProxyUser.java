/*
 * Base for channel account adapters. init runs on the UI thread, stores the activity, decodes the
 * channel config into the shared initJson and hands it to initChannelSdk. Subclasses report back
 * through the onChannel methods, which forward init, login, real-name, exit, role and logout
 * outcomes to MergeManager.
 */
package com.zennerel.sdk.channel;

import android.app.Activity;

import com.zennerel.sdk.interfaces.channel.IChannelLoginResultCallback;
import com.zennerel.sdk.interfaces.plugin.IUser;
import com.zennerel.sdk.manager.MergeManager;
import com.garnelin.logger.utils.Logger;

import org.json.JSONObject;

public abstract class ChannelProxyUser extends ChannelProxyBase implements IUser {

    protected ChannelProxyUser(){

    }

    @Override
    public void init(Activity activity) {

        activity.runOnUiThread(()->{

            mActivity = activity;

            initJson = initJson();

            Logger.debug("Channel Proxy User --> Init Json : " + initJson);

            initChannelSdk(initJson);
        });

    }

    protected abstract void initChannelSdk(JSONObject jsonObject);

    /** 渠道是否已经完成初始化  */
    public boolean isInitChannel(){

       return MergeManager.getInstance().isSdkInitialized();

    }

    /** 渠道初始化回调  */
    public void onChannelInit(){

        // Once MergeManager reports the SDK initialized, a further init report gets result 404101
        // instead of another init notification.
        if (MergeManager.getInstance().isSdkInitialized()){
            onChannelResult(404101,"渠道初始化失败 , 渠道Sdk已经初始化成功");
            return;
        }

        MergeManager.getInstance().notifyInitResult();

    }

    /** 当渠道登陆成功后,请直接调用此方法即可  */
    protected void onChannelLoginResult(JSONObject params){

        // The default callback only logs the verified user.
        onChannelLoginResult(params,(userParams)->{
            Logger.debug("聚合登录回调信息 ， User : " + userParams);
        });

    }

    /** 当渠道登陆成功后,请直接调用此方法即可  */
    protected void onChannelLoginResult(JSONObject params , IChannelLoginResultCallback callback){

        // When the channel supports real-name, login goes to realName and no verification starts
        // here; onChannelRealNameResult is the other path that calls verifyLogin. Otherwise the
        // login JSON is verified at once.
        if (supportRealNameMethod()) {

            Logger.log("渠道支持单独调用实名认证接口,调用渠道实名认证接口");

            realName(params);

        } else {

            Logger.log("渠道不支持单独调用实名认证接口,回调实名认证成功给CP");

            MergeManager.getInstance().verifyLogin(params.toString(),callback);

        }

    }

    /** 当渠道实名认证成功后调用此方法  */
    protected void onChannelRealNameResult(JSONObject params){

        onChannelRealNameResult(params,(userParams)->{

            Logger.debug("聚合登录回调信息 ， User : " + userParams);

        });

    }

    protected void onChannelRealNameResult(JSONObject params, IChannelLoginResultCallback callback){

            // Sends the params as a JSON string to MergeManager for login verification; the
            // callback receives the resulting user.
            MergeManager.getInstance().verifyLogin(params.toString(), callback);
    }


    /** 渠道退出游戏回调  */
    protected void onChannelExitGameResult(){

        MergeManager.getInstance().notifyExitResult();

    }

    /** 渠道提交角色信息回调  */
    protected void onChannelSubmitGameInfoResult(){

        MergeManager.getInstance().notifyRoleInfoResult();

    }

    /** 渠道登出回调  */
    protected void onChannelLogoutResult(){

        MergeManager.getInstance().notifyLogoutResult();

    }


}
