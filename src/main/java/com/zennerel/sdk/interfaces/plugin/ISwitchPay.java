/*
 * Declares a type 10 payment plugin that, unlike IPay, receives the pay params at init, reports
 * whether init has run, and takes Activity results.
 */
package com.zennerel.sdk.interfaces.plugin;

import android.app.Activity;
import android.content.Intent;

import com.zennerel.sdk.models.MergePayParams;

/**
 * 切支付插件（类型 10）
 */
public interface ISwitchPay {

    boolean hasInitialized();

    void init(Activity activity, MergePayParams payParams);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void pay(MergePayParams payParams);
}
