/*
 * Base for switch-pay channel adapters: init Base64-decodes the pay params' extension into JSON
 * and passes it to initSwitchPay, unless the adapter is already marked initialized.
 */
package com.zennerel.sdk.channel;

import android.app.Activity;

import com.zennerel.sdk.interfaces.plugin.ISwitchPay;
import com.zennerel.sdk.models.MergePayParams;
import com.garnelin.logger.utils.Logger;
import com.sdk.common.utils.Base64;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class ChannelProxySwitchPay extends ChannelProxyBase implements ISwitchPay {

    /**
     * Only subclasses set this to true; init just reads it, so repeated init calls run again until
     * a subclass marks success.
     */
    protected final AtomicBoolean initialized = new AtomicBoolean(false);

    @Override
    public boolean hasInitialized() {
        return initialized.get();
    }

    @Override
    public void init(Activity activity, MergePayParams payParams) {

        Logger.log("Channel Proxy Switch Pay --> Init , Params : " + payParams);

        if (initialized.get()){
            Logger.warn("Channel Proxy Switch Pay --> 重复初始化");
            return;
        }

        mActivity = activity;
        JSONObject jsonObject = new JSONObject();

        try {
            // If decoding or parsing fails, the error is logged and initSwitchPay still runs with
            // an empty object.
            jsonObject = new JSONObject(new String(Base64.decode(payParams.getUsExtension())));
        } catch (Exception e) {
            Logger.error(e);
        }

        Logger.debug("Channel Proxy User --> Init Json : " + jsonObject);


        initSwitchPay(jsonObject);
    }

    protected abstract void initSwitchPay(JSONObject jsonObject);

}
