/*
 * Stand-in for the share platform: the type-3 share plug-in named in merge_plugin_config.xml. It
 * shows no share panel; it records the configs it was asked to share, in order.
 */
package com.zennerel.share.platform;

import android.app.Activity;

import com.zennerel.sdk.interfaces.plugin.IShare;
import com.zennerel.sdk.models.config.MergeShareConfig;

import java.util.ArrayList;
import java.util.List;

public class MergeShareManager implements IShare {

    private static final List<MergeShareConfig> shared = new ArrayList<>();

    public MergeShareManager() {
    }

    @Override
    public void init(Activity activity) {
        // Nothing to prepare: no share panel is shown.
    }

    @Override
    public void share(MergeShareConfig shareConfig) {
        synchronized (shared) {
            shared.add(shareConfig);
        }
    }

    /** The configs shared so far, oldest first. */
    public static List<MergeShareConfig> sharedConfigs() {
        synchronized (shared) {
            return new ArrayList<>(shared);
        }
    }
}
