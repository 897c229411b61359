/*
 * Singleton that forwards app update requests to a plugin the registry creates from id 13. init
 * stores the activity and posts the plugin init to the UI thread. update needs that activity and a
 * config flagged as a game update; otherwise it logs and returns.
 */
package com.zennerel.sdk;

import android.app.Activity;

import com.zennerel.sdk.interfaces.plugin.IUpdate;
import com.zennerel.sdk.models.config.MergeUpdateConfig;
import com.garnelin.logger.utils.Logger;

public class UpdateProxy implements IUpdate {

    private final IUpdate updatePlugin;

    private static volatile UpdateProxy instance;

    public static UpdateProxy getInstance(){

        if (instance == null){
            synchronized (UpdateProxy.class){
                if (instance == null)
                    instance = new UpdateProxy();
            }
        }
        return instance;
    }

    public UpdateProxy(){

        // Null when no update plugin is available; init then only logs a warning, and update posts
        // work that does nothing.
        updatePlugin = (IUpdate) PluginRegistry.getInstance().createPlugin(13);
    }

    private Activity activity;

    @Override
    public void init(Activity activity) {

        this.activity = activity;

        activity.runOnUiThread(()->{
            if (updatePlugin != null) {

                Logger.debug("Plugin Update --> 调用渠道init");
                updatePlugin.init(activity);

            }else{
                Logger.warn("不支持更新插件");
            }
        });

    }

    @Override
    public void update(MergeUpdateConfig updateConfig) {
        if (activity == null){
            Logger.error("Plugin Update --> Activity is Null , Please Make Sure has init ");
            return;
        }

        // Configs not marked as a game update stop here, so the plugin only receives game update
        // requests.
        if (!updateConfig.isUpDateGame()){
            Logger.error("Plugin Update --> Not Game Update Info ");
            return;
        }

        activity.runOnUiThread(()->{
            if (updatePlugin != null) {

                Logger.log("Plugin Update --> 调用渠道update");
                updatePlugin.update(updateConfig);

            }
        });

    }
}
