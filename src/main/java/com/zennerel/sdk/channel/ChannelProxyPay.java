/*
 * Base for channel payment adapters: init stores the activity used for toasts and logs the shared
 * init JSON, and the default channel extension is an empty object.
 */
package com.zennerel.sdk.channel;

import android.app.Activity;

import com.zennerel.sdk.interfaces.plugin.IPay;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergePayParams;
import com.garnelin.logger.utils.Logger;

import org.json.JSONObject;

public abstract class ChannelProxyPay extends ChannelProxyBase implements IPay {

    protected ChannelProxyPay(){

    }

    @Override
    public void init(Activity activity) {

        Logger.log("Channel Proxy Pay --> Init , Json : " + initJson);

        mActivity = activity;
    }

    @Override
    public JSONObject initPayChannelExtension() {

        return new JSONObject();
    }

    protected MergePayParams getCurrentPayParams(){

        // Reads the pay parameters currently held by MergeManager.
        return MergeManager.getInstance().getCurrentPayParams();
    }

}
