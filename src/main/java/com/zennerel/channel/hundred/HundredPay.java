/*
 * Turns one merge payment into the channel SDK's recharge call. Role fields are copied into a
 * GameRoleData, and product and price details go into an OrderInfo. A signature is then built from
 * the finished order, and all of it is handed to SdkShowRecharge. Nothing is returned; the outcome
 * arrives later through the channel callback.
 */
package com.zennerel.channel.hundred;

import com.eldaren.usrcck.BstSDKManager;
import com.eldaren.usrcck.model.GameRoleData;
import com.eldaren.usrcck.model.OrderInfo;
import com.garnelin.logger.utils.Logger;
import com.sdk.common.utils.Md5Util;
import com.zennerel.sdk.channel.ChannelProxyPay;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergePayParams;

import java.math.BigDecimal;

/**
 * Hands a merge payment to the channel SDK's recharge. The result comes back through
 * HundredUser's GCallback (sdk_recharge_success / sdk_recharge_fail).
 */
public class HundredPay extends ChannelProxyPay {

    public HundredPay() {
    }

    @Override
    public void pay(MergePayParams payParams) {
        Logger.debug("700 --> pay , " + payParams);
        GameRoleData roleData = new GameRoleData();
        roleData.setServerId(payParams.getServerId());
        roleData.setServerName(payParams.getServerName());
        roleData.setRoleId(payParams.getRoleId());
        roleData.setRoleName(payParams.getRoleName());
        roleData.setRoleLevel(payParams.getRoleLevel());
        roleData.setVipLevel(payParams.getVip());
        // Fields the pay params do not carry get the same defaults as HundredUser's role upload.
        roleData.setRoleBalance("0");
        roleData.setPartyRoleId("");
        roleData.setRolePower("0");
        roleData.setRoleGender("");
        roleData.setPartyName("");
        roleData.setProfessionId("");
        roleData.setProfession("");
        // Set to the text of an empty JSON array rather than to an empty string.
        roleData.setFriendList("[]");

        OrderInfo orderInfo = new OrderInfo();
        // The game's order id is the channel's CP order id.
        orderInfo.setCpOrderID(payParams.getOrderId());
        orderInfo.setGoodsID(payParams.getProductId());
        orderInfo.setGoodsName(payParams.getProductName());
        orderInfo.setGoodsDesc(payParams.getProductDesc());
        // The same buyNum is also the multiplier for the amount, so count and amount always agree.
        orderInfo.setCount(payParams.getBuyNum());
        // 付款金额 is the whole order: unit price × count.
        orderInfo.setAmount(new BigDecimal(String.valueOf(payParams.getPrice()))
                .multiply(BigDecimal.valueOf(payParams.getBuyNum())).toString());
        orderInfo.setExtrasParams(payParams.getExtension());

        // 签名：md5(CP订单号 + 金额 + 时间戳 + appKey)
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The hash input reads the CP order id and the amount back from orderInfo, so every order
        // setter above must run first. The seconds timestamp signed here is the same string that
        // is passed to the SDK. The amount enters as text: a price printed as 6.5 with a count of
        // 2 gives 13.0, so 13.0 and not 13 is hashed.
        String sign = Md5Util.getMd5String(orderInfo.getCpOrderID() + orderInfo.getAmount() + timestamp
                + MergeManager.getInstance().getAppKey());

        BstSDKManager.getInstance().SdkShowRecharge(roleData, orderInfo, timestamp, sign);
    }
}
