/*
 * Stand-in for a switch-pay plug-in (type 10): the billing of the pay channel that the merge
 * server names in an order when it differs from the local channel. It takes no money and shows
 * nothing: every order is answered unpaid (404104), naming the pay channel and the merge order.
 */
package com.zennerel.stub.switchpay;

import android.content.Intent;

import com.garnelin.logger.utils.Logger;
import com.zennerel.sdk.channel.ChannelProxySwitchPay;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergePayParams;

import org.json.JSONObject;

public class StubSwitchPay extends ChannelProxySwitchPay {

    public StubSwitchPay() {
    }

    @Override
    protected void initSwitchPay(JSONObject jsonObject) {
        initialized.set(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No pay screen is started, so no result comes back.
        Logger.debug("Stub Switch Pay --> onActivityResult , requestCode : " + requestCode);
    }

    @Override
    public void pay(MergePayParams payParams) {
        Logger.debug("Stub Switch Pay --> pay , " + payParams);
        // The pay channel that MergeManager set for this order.
        int payChannelId = MergeManager.getInstance().getChannelConfig().getPayChannelId();
        onChannelResult(404104, "切支付渠道 : " + payChannelId + " , 订单 : " + payParams.getMergeOrderId() + " , 订单未支付");
    }
}
