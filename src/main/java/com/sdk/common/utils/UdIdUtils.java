/*
 * Chooses between two sources of a device id on every call. The first is the system ANDROID_ID,
 * read only after MobileCacheManager reports pre-authorization. The second is a random id stored
 * under the "diyUdId" key through SpUtils.
 */
package com.sdk.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.garnelin.mobile.SpUtils;
import com.garnelin.mobile.manger.MobileCacheManager;

import java.util.UUID;

/**
 * 生成设备标识 udid
 */
public abstract class UdIdUtils {

    private static final String PREFERENCES_NAME = "Common";
    private static final String DIY_UDID_KEY = "diyUdId";

    /**
     * ANDROID_ID value shared by many old devices, so it identifies nothing.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    /**
     * 生成 udid
     * <p>
     * Once the user has granted pre-authorization, the udid is the device's ANDROID_ID. Before
     * that, or when the id is unusable, it is a "diy" id made here and kept in the "Common"
     * preferences, so it stays the same across calls. Callers ask again while they hold a "diy"
     * id, and get the ANDROID_ID as soon as it can be read.
     *
     * @param context 上下文
     * @return udid
     */
    public static String createUdId(Context context) {
        if (MobileCacheManager.isGrantedPreAuthor(context)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId) && !BROKEN_ANDROID_ID.equals(androidId)) {
                return androidId;
            }
        }
        // A stored id always wins, so a new random id is made only when nothing is stored yet.
        String diyId = SpUtils.getString(context, PREFERENCES_NAME, DIY_UDID_KEY, "");
        if (TextUtils.isEmpty(diyId)) {
            // The id is "diy" followed by a random UUID's 32 hex digits with the dashes removed,
            // 35 characters in all. The prefix is what tells it apart from an ANDROID_ID.
            diyId = "diy" + UUID.randomUUID().toString().replace("-", "");
            SpUtils.putValue(context, PREFERENCES_NAME, DIY_UDID_KEY, diyId);
        }
        return diyId;
    }
}
