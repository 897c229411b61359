/*
 * Reads the advertising id from a system content provider. isSupport checks that the provider's
 * package is installed, and startLoading only caches the ContentResolver, so each getOaId call
 * runs a fresh query. Only the advertising id is supported; the other three getters return
 * "unknown".
 */
package com.garnelin.mobile.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.MobileLogger;

public class MeiZuImpl extends DeviceIdHelper {
    
    public MeiZuImpl(Context context) {
        super(context);
    }
    
    @Override
    public boolean isSupport() {
        return loadPackageInfo("com.meizu.flyme.openidsdk") != null;
    }
    
    private ContentResolver resolver;
    
    @Override
    public void startLoading() {
        resolver = context.getContentResolver();
    }
    
    @Override
    public String getOaId() {
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("MeiZuImpl --> getOaId , ContentResolver : " + resolver);
        String result = "unknown";
        // Without a prior startLoading the resolver is null, the query is skipped and "unknown" is
        // returned.
        if (resolver != null) {
            // Passes "oaid" as the only selection argument with a null projection and a null
            // selection; the provider's answer is read from its "value" column.
            Cursor cursor = resolver.query(Uri.parse("content://com.meizu.flyme.openidsdk/"), null, null, new String[]{"oaid"}, null);
            if (cursor != null) {
                // Only the first row is read; an empty cursor leaves "unknown".
                if (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex("value"));
                    MobileLogger.debug("MeiZuImpl --> OAID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
                }
                cursor.close();
            }
        }
        return result;
    }
    
    @Override
    public String getAaId() {
        return "unknown";
    }
    
    @Override
    public String getVaId() {
        return "unknown";
    }
    
    @Override
    public String getUdId() {
        return "unknown";
    }
}
