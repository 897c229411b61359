/*
 * Reads the device's advertising and anonymous ids from a system service reached over a bound
 * Binder connection described by IDeviceidInterface. isSupport checks that the service package is
 * installed, startLoading asks the system to bind, and the connection callback later stores the
 * proxy that getOaId and getUdId call. Binding is asynchronous, so a getter called before
 * onServiceConnected runs finds no proxy and returns "unknown"; callers must call startLoading
 * first and allow time for the callback. getAaId and getVaId return "unknown" without touching the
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
import com.garnelin.mobile.aidl.com.zui.deviceidservice.IDeviceidInterface;

public class LenovoImpl extends DeviceIdHelper {
    
    public LenovoImpl(Context context) {
        super(context);
    }
    
    @Override
    public boolean isSupport() {
        return loadPackageInfo("com.zui.deviceidservice") != null;
    }
    
    /**
     * True only while bindService has accepted the request and no disconnect has been reported;
     * the getters check it together with the proxy.
     */
    private boolean bound = false;
    private IDeviceidInterface idInterface;
    
    
    @Override
    public void startLoading() {
        Intent intent = new Intent();
        intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        // bindService returns at once; true means the bind request was accepted, not that the
        // proxy is ready.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
    
    @Override
    public String getOaId() {
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("LenovoImpl --> getOaId , isBind : " + bound + " , IDeviceidInterface : " + idInterface);
        String result = "unknown";
        // Both conditions are needed: bound can be true before the callback fills idInterface, and
        // after a disconnect idInterface keeps its old proxy while bound turns false.
        if (bound && idInterface != null) {
            try {
                // A remote failure is caught below and leaves result as "unknown".
                result = idInterface.getDeviceId();
                MobileLogger.debug("LenovoImpl --> OAID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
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
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("LenovoImpl --> getUdId , isBind : " + bound + " , IDeviceidInterface : " + idInterface);
        String result = "unknown";
        if (bound && idInterface != null) {
            try {
                result = idInterface.getAnonymousId();
                MobileLogger.debug("LenovoImpl --> UDID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception exception) {
                MobileLogger.error(exception);
            }
        }
        return result;
    }
    
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MobileLogger.debug("LenovoImpl --> onServiceConnected , ComponentName : " + name + " , Service : " + service);
            idInterface = IDeviceidInterface.Stub.asInterface(service);
            // The binding is kept: the getters call the service through this proxy.
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            MobileLogger.debug("LenovoImpl --> onServiceDisconnected , ComponentName : " + name);
            // Only the flag is cleared and nothing re-binds here, so later getters return
            // "unknown" until startLoading is called again.
            bound = false;
        }
    };
}
