/*
 * Declares a type 2 payment plugin: init with an Activity, supply the channel extension JSON, then
 * pay with MergePayParams.
 */
package com.zennerel.sdk.interfaces.plugin;

import android.app.Activity;

import com.zennerel.sdk.models.MergePayParams;

import org.json.JSONObject;

/**
 * 渠道支付插件（类型 2）
 */
public interface IPay {

    void init(Activity activity);

    /**
     * 下单时上传的渠道支付扩展参数（channelExtension）
     */
    JSONObject initPayChannelExtension();

    void pay(MergePayParams payParams);
}
