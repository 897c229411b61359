/*
 * Reads the advertising id and two app-scoped ids from a system content provider, with one query
 * per id. Support depends on a system property rather than an installed package, and startLoading
 * only caches the ContentResolver. getAaId and getVaId append appId to their provider path, while
 * getOaId uses a fixed path. Each returns the "value" column of the first row, or "unknown" when
 * the resolver is unset, the cursor is null or empty, or any step throws; getUdId returns
 * "unknown" without a query.
 */
package com.garnelin.mobile.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.MobileLogger;
import com.garnelin.mobile.utils.RomUtils;

public class ViVoImpl extends DeviceIdHelper {
    
    public ViVoImpl(Context context) {
        super(context);
    }
    
    /**
     * Appended after "AAID_" and "VAID_" in the provider paths, so those two ids depend on it; the
     * OAID path does not use it.
     */
    private final String appId = "YOUR_VIVO_APP_ID";
    
    @Override
    public boolean isSupport() {
        // A missing property reads as "0", so only the exact string "1" counts as supported;
        // "true" or "2" would not.
        String sysProperty = RomUtils.sysProperty("persist.sys.identifierid.supported", "0");
        return sysProperty.equals("1");
    }
    
    private ContentResolver resolver;
    
    @Override
    public void startLoading() {
        resolver = context.getContentResolver();
    }
    
    @Override
    public String getAaId() {
        String result = "unknown";
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("ViVoImpl --> getAaId , ContentResolver : " + resolver);
        try {
            // Skipped when startLoading has not run, leaving "unknown".
            if (resolver != null) {
                Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/AAID_" + appId);
                Cursor cursor = resolver.query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        // getColumnIndexOrThrow throws when the column is absent, and the outer
                        // catch then returns "unknown".
                        result = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                        MobileLogger.debug("ViVoImpl --> AAID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
                    }
                    cursor.close();
                }
            }
        } catch (Exception exception) {
            MobileLogger.error(exception);
        }
        return result;
    }
    
    @Override
    public String getOaId() {
        String result = "unknown";
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("ViVoImpl --> getOaId , ContentResolver : " + resolver);
        try {
            if (resolver != null) {
                // Unlike the other two paths, this one carries no app id.
                Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
                Cursor cursor = resolver.query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        result = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                        MobileLogger.debug("ViVoImpl --> OAID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
                    }
                    cursor.close();
                }
            }
        } catch (Exception exception) {
            MobileLogger.error(exception);
        }
        return result;
    }
    
    @Override
    public String getVaId() {
        String result = "unknown";
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("ViVoImpl --> getVaId , ContentResolver : " + resolver);
        try {
            if (resolver != null) {
                Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/VAID_" + appId);
                Cursor cursor = resolver.query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        result = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                        MobileLogger.debug("ViVoImpl --> VAID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
                    }
                    cursor.close();
                }
            }
        } catch (Exception exception) {
            MobileLogger.error(exception);
        }
        return result;
    }
    
    @Override
    public String getUdId() {
        return "unknown";
    }
    
}
