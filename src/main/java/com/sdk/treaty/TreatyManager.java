/*
 * A lazily created singleton whose only job is to build a TreatyDialog for a TreatyType and show
 * it. It keeps no reference to the dialogs it opens.
 */
package com.sdk.treaty;

import android.app.Activity;

import com.sdk.treaty.models.TreatyType;
import com.sdk.treaty.ui.TreatyDialog;

/**
 * 功能：协议展示入口
 */
public class TreatyManager {

    private static TreatyManager instance;

    public static TreatyManager getInstance() {
        // The instance is checked twice, outside and inside the lock, so the lock is taken only
        // while the instance is still missing.
        if (instance == null) {
            synchronized (TreatyManager.class) {
                if (instance == null) {
                    instance = new TreatyManager();
                }
            }
        }
        return instance;
    }

    /**
     * 展示协议
     * <p>
     * Each call opens a new full-screen dialog over the given activity; it is closed only by its
     * close button. Must be called on the UI thread.
     *
     * @param activity 承载弹窗的 Activity
     * @param type     协议类型
     */
    public void showTreaty(Activity activity, TreatyType type) {
        new TreatyDialog(activity, type).show();
    }
}
