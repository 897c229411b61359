/*
 * Type 3 plugin contract: init with an Activity, then share a MergeShareConfig.
 */
package com.zennerel.sdk.interfaces.plugin;

import android.app.Activity;

import com.zennerel.sdk.models.config.MergeShareConfig;

/**
 * 分享插件（类型 3）
 */
public interface IShare {

    void init(Activity activity);

    void share(MergeShareConfig shareConfig);
}
