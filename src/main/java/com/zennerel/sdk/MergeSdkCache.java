/*
 * Static helpers read and write flags and values through SpUtils under the "MergeSdk" and
 * "GameEmergency" groups, each with a fixed key and a default for when nothing is stored.
 */
package com.zennerel.sdk;

import android.content.Context;

import com.garnelin.mobile.SpUtils;

public abstract class MergeSdkCache {
    public static void setAppActive(Context context) {
        SpUtils.putValue(context, "MergeSdk", "isAppActive", true);
    }

    public static boolean isAppActive(Context context) {
        return SpUtils.getValue(context, "MergeSdk", "isAppActive", false);
    }

    public static Long getLastShowAdvertiseTime(Context context) {
        // The default 0L is the "nothing recorded" value that the reward-video debounce treats as
        // no previous ad.
        return SpUtils.getValue(context, "MergeSdk", "lastShowAdvertiseTime", 0L);
    }

    public static String getEmergencyPassword(Context context) {
        // Both emergency values default to the empty string when unset.
        return SpUtils.getValue(context, "GameEmergency", "password", "");
    }

    public static String getEmergencyUsername(Context context) {
        return SpUtils.getValue(context, "GameEmergency", "username", "");
    }
}
