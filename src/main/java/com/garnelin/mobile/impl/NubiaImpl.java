/*
 * Reads the advertising id by calling a method on a system content provider. Support is decided
 * only by the Android release (Q or later), not by checking a package, and startLoading just
 * caches the ContentResolver. Each getOaId call acquires a provider client, calls it once and
 * releases it; the other three getters return "unknown".
 */
package com.garnelin.mobile.impl;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.MobileLogger;

public class NubiaImpl extends DeviceIdHelper {
    
    public NubiaImpl(Context context) {
        super(context);
    }
    
    @Override
    public boolean isSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
    
    private ContentResolver resolver;
    
    @Override
    public void startLoading() {
        resolver = context.getContentResolver();
    }
    
    @Override
    public String getOaId() {
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("NubiaImpl --> getOaId , ContentResolver : " + resolver);
        String result = "unknown";
        if (resolver != null) {
            // Null when no provider serves this authority, in which case "unknown" is returned.
            ContentProviderClient client = resolver.acquireContentProviderClient(Uri.parse("content://cn.nubia.identity/identity"));
            if (client != null) {
                try {
                    Bundle bundle = client.call("getOAID", null, null);
                    // A missing "code" reads as -1, so only an explicit 0 counts as success; for
                    // example, code 1 leaves "unknown".
                    if (bundle != null && bundle.getInt("code", -1) == 0) {
                        // May be null if the bundle has no "id" entry.
                        result = bundle.getString("id");
                        MobileLogger.debug("NubiaImpl --> OAID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
                    }
                } catch (Exception exception) {
                    MobileLogger.error(exception);
                }
                // Runs after the catch, so the client is released both on success and after a
                // caught exception.
                client.release();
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
