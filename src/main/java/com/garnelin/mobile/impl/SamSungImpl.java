/*
 * Reads the advertising id from a system device-id service over a bound Binder connection.
 * isSupport checks that the service package is installed, startLoading requests the bind, and the
 * connection callback stores the IDeviceIdService proxy that getOaId calls. The bind is
 * asynchronous, so getOaId returns "unknown" until the callback has run, and again once a
 * disconnect clears the flag; the other three getters return "unknown" without contacting the
 * service.
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.MobileLogger;
import com.garnelin.mobile.aidl.com.samsung.android.deviceidservice.IDeviceIdService;

public class SamSungImpl extends DeviceIdHelper {
    
    public SamSungImpl(Context context) {
        super(context);
    }
    
    @Override
    public boolean isSupport() {
        return loadPackageInfo("com.samsung.android.deviceidservice") != null;
    }
    
    /**
     * Holds the bindService result and is cleared on disconnect; getOaId checks it together with
     * idService.
     */
    private boolean bound = false;
    private IDeviceIdService idService;
    
    @Override
    public void startLoading() {
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
    
    @Override
    public String getOaId() {
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("SamSungImpl --> getOaId , isBind : " + bound + " , IDeviceIdService : " + idService);
        String result = "unknown";
        // After a disconnect idService still holds the old proxy, so the flag is what stops its
        // use.
        if (bound && idService != null) {
            try {
                // A RemoteException or any other failure is caught and logged, leaving "unknown".
                result = idService.getDeviceId();
                MobileLogger.debug("SamSungImpl --> OAID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception exception) {
                MobileLogger.error(exception);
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
    
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MobileLogger.debug("SamSungImpl --> onServiceConnected , ComponentName : " + name + " , Service : " + service);
            idService = IDeviceIdService.Stub.asInterface(service);
            // The binding is kept: the getters call the service through this proxy.
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            MobileLogger.debug("SamSungImpl --> onServiceDisconnected , ComponentName : " + name);
            // No re-bind happens here; calling startLoading again is the only way shown to set
            // bound back to true.
            bound = false;
        }
    };
    
}
