package com.garnelin.mobile.manger;

import android.content.Context;

import com.garnelin.mobile.SpUtils;

public class MobileCacheManager {

    /**
     * Reads the "isGrantedPreAuthor" flag from the "Common" store. It is false when never written.
     */
    public static boolean isGrantedPreAuthor(Context context) {
        return SpUtils.getValue(context, "Common", "isGrantedPreAuthor", Boolean.FALSE);
    }

    /**
     * Stores the grant as Boolean true under "Common"/"isGrantedPreAuthor", the flag read above.
     * Nothing clears it again.
     */
    public static void grantedPreAuthor(Context context) {
        SpUtils.putValue(context, "Common", "isGrantedPreAuthor", Boolean.TRUE);
    }

}
