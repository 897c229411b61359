/*
 * Fronts the share plugin registered under type 3, storing the activity from init and posting init
 * and share to its UI thread. share is dropped with an error log when init has not run.
 */
package com.zennerel.sdk;

import android.app.Activity;

import com.zennerel.sdk.interfaces.plugin.IShare;
import com.zennerel.sdk.models.config.MergeShareConfig;
import com.garnelin.logger.utils.Logger;

/**
 * Description:分享接口调用对象
 */
public class ShareProxy implements IShare {

    private volatile static ShareProxy instance;

    private final IShare sharePlugin;

    private Activity activity;

    public ShareProxy(){
        // Type 3 is read only once, at construction, so construction must follow
        // PluginRegistry.loadConfig for the type to be found.
        sharePlugin = (IShare) PluginRegistry.getInstance().createPlugin(3);
    }

    public static ShareProxy getInstance() {
        if (instance == null){
            synchronized (ShareProxy.class){
                if (instance == null){
                    instance = new ShareProxy();
                }
            }
        }
        return instance;
    }


    @Override
    public void init(Activity activity) {
        this.activity = activity;
        activity.runOnUiThread(() -> {
            if (sharePlugin != null){
                Logger.log("Plugin Share --> 调用渠道init");
                sharePlugin.init(activity);
            }
        });
    }

    @Override
    public void share(MergeShareConfig shareConfig) {
        if (activity == null){
            Logger.error("Plugin Share --> Activity is Null , Please Make Sure has init ");
            return;
        }

        // The plugin check is inside the posted task, so a missing plugin silently drops the share
        // request.
        activity.runOnUiThread(() -> {
            if (sharePlugin != null){
                Logger.log("Plugin Share --> 调用渠道share");
                sharePlugin.share(shareConfig);
            }
        });
    }
}
