/*
 * Type 13 plugin contract: init with an Activity, then update with a MergeUpdateConfig.
 */
package com.zennerel.sdk.interfaces.plugin;

import android.app.Activity;

import com.zennerel.sdk.models.config.MergeUpdateConfig;

/**
 * 游戏更新插件（类型 13）
 */
public interface IUpdate {

    void init(Activity activity);

    void update(MergeUpdateConfig updateConfig);
}
