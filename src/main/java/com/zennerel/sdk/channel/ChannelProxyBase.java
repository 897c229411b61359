/*
 * Shared base for channel adapters. It gives subclasses access to MergeManager state and
 * callbacks: the login result, the decoded channel config, debug mode, the current user, and pay
 * and general results. It also shows toasts on mActivity, which subclasses set during their own
 * init.
 */
package com.zennerel.sdk.channel;

import android.app.Activity;
import android.widget.Toast;

import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.params.UserParams;
import com.garnelin.logger.utils.Logger;
import com.sdk.common.utils.Base64;

import org.json.JSONObject;

public abstract class ChannelProxyBase {

    /**
     * Static, so a value stored through one adapter is seen by all of them; the user adapter fills
     * it during init.
     */
    protected static JSONObject initJson;

    protected Activity mActivity ;

    /**
     * 获取当前渠道登陆界面 Result Json
     * @return String
     */
    protected String getChannelResultJson(){
        return MergeManager.getInstance().getChannelResultData();
    }

    /**
     *  得到所有的渠道配置 Json
     * @return JSONObject
     */
    protected JSONObject initJson(){

        JSONObject jsonObject = new JSONObject();

        try {
            // Parses the init channel info as JSON, Base64-decodes its extension field and parses
            // the result as JSON. Any failure is logged and an empty object is returned.
            JSONObject init = new JSONObject(MergeManager.getInstance().getChannelConfig().getInitChannelInfo());
            String extension = init.getString("extension");
            jsonObject = new JSONObject(new String(Base64.decode(extension)));
        } catch (Exception e) {
            Logger.error(e);
        }

        return jsonObject;
    }

    /** 得到当前渠道是否为调式模式  */
    protected boolean isChannelDebug(){
        return MergeManager.getInstance().isChannelDebugMode();
    }

    /** 得到当前渠道登录 */
    protected UserParams getCurrentUser(){

        return MergeManager.getInstance().getCurrentUser();

    }

    protected void onChannelPayResult(String orderId){

        MergeManager.getInstance().onPayResult(orderId);

    }

    protected void onChannelResult(int code, String msg){
        MergeManager.getInstance().onResult(code,msg);
    }

    protected void showToast(String msg){

        if (mActivity != null) {

            mActivity.runOnUiThread(() -> {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            });

        }
    }

}
