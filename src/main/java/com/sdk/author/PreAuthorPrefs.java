/*
 * Keeps two one-way boolean flags in the "PreAuthorShare" preferences through SpUtils: one for
 * having requested permission and one for having shown the pre-author dialog. Each reader passes
 * false as the value for a missing key. The setters can only write true, so once a flag is set,
 * nothing in this class clears it.
 */
package com.sdk.author;

import android.content.Context;

import com.garnelin.mobile.SpUtils;

public abstract class PreAuthorPrefs {
    private static final String PREFERENCES_NAME = "PreAuthorShare";
    private static final String HAS_REQUEST_PERMISSION_KEY = "isHasRequestPermission";
    
    private static final String HAS_SHOW_PRE_AUTHOR_KEY = "isHasShowPreAuthor";
    
    public static boolean hasRequestPermission(Context context) {
        return SpUtils.getValue(context, PREFERENCES_NAME,
                HAS_REQUEST_PERMISSION_KEY, Boolean.FALSE);
    }
    
    public static void setHasRequestPermission(Context context) {
        SpUtils.putValue(context, PREFERENCES_NAME, HAS_REQUEST_PERMISSION_KEY,
                Boolean.TRUE);
    }
    
    public static boolean hasShowPreAuthor(Context context) {
        return SpUtils.getValue(context, PREFERENCES_NAME,
                HAS_SHOW_PRE_AUTHOR_KEY, Boolean.FALSE);
    }
    
    /**
     * AuthorDialog.initData calls this each time the dialog loads its data.
     */
    public static void setHasShowPreAuthor(Context context) {
        SpUtils.putValue(context, PREFERENCES_NAME, HAS_SHOW_PRE_AUTHOR_KEY,
                Boolean.TRUE);
    }
}
