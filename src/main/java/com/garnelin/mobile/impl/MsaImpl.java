/*
 * Reads advertising ids from a system service in two steps: startLoading starts one service of the
 * id package, then binds to a second one whose MsaIdInterface proxy the connection callback keeps.
 * isSupport only checks that the package is installed. getAaId, getOaId and getVaId each call the
 * proxy and fall back to "unknown" when the bind was refused, has not completed, or was lost, or
 * when the remote call throws; getUdId returns "unknown" without a call.
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.MobileLogger;
import com.garnelin.mobile.aidl.com.bun.lib.MsaIdInterface;

public class MsaImpl extends DeviceIdHelper {
    
    public MsaImpl(Context context) {
        super(context);
    }
    
    @Override
    public boolean isSupport() {
        return loadPackageInfo("com.mdid.msa") != null;
    }
    
    /**
     * Set from the bindService result and cleared by onServiceDisconnected; only another
     * startLoading can set it true again.
     */
    private boolean bound = false;
    private MsaIdInterface idInterface;
    
    @Override
    public void startLoading() {
        Intent start = new Intent("com.bun.msa.action.start.service");
        start.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaKlService");
        // Both intents carry the caller's package name under the same extra key.
        start.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
        // From Android O on, a service started while the app may be in the background has to go
        // through startForegroundService; earlier releases use startService.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(start);
        } else {
            context.startForegroundService(start);
        }
        
        Intent bindService = new Intent("com.bun.msa.action.bindto.service");
        bindService.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
        bindService.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
        // Only the bind result sets bound; the outcome of the started service is not checked.
        bound = context.bindService(bindService, connection, Context.BIND_AUTO_CREATE);
    }
    
    @Override
    public String getAaId() {
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("MsaImpl --> getAaId , isBind : " + bound + " , MsaIdInterface : " + idInterface);
        String result = "unknown";
        // The proxy is filled asynchronously, so a getter run right after startLoading can still
        // return "unknown".
        if (bound && idInterface != null) {
            try {
                result = idInterface.getAAID();
                MobileLogger.debug("MsaImpl --> AAID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception exception) {
                MobileLogger.error(exception);
            }
        }
        return result;
    }
    
    @Override
    public String getOaId() {
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("MsaImpl --> getOaId , isBind : " + bound + " , MsaIdInterface : " + idInterface);
        String result = "unknown";
        if (bound && idInterface != null) {
            try {
                result = idInterface.getOAID();
                MobileLogger.debug("MsaImpl --> OAID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception exception) {
                MobileLogger.error(exception);
            }
        }
        return result;
    }
    
    @Override
    public String getVaId() {
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("MsaImpl --> getVaId , isBind : " + bound + " , MsaIdInterface : " + idInterface);
        String result = "unknown";
        if (bound && idInterface != null) {
            try {
                result = idInterface.getVAID();
                MobileLogger.debug("MsaImpl --> VAID : " + result + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception exception) {
                MobileLogger.error(exception);
            }
        }
        return result;
    }
    
    @Override
    public String getUdId() {
        return "unknown";
    }
    
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MobileLogger.debug("MsaImpl --> onServiceConnected , ComponentName : " + name + " , Service : " + service);
            idInterface = MsaIdInterface.Stub.asInterface(service);
            // The binding is kept: the getters call the service through this proxy.
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            MobileLogger.debug("MsaImpl --> onServiceDisconnected , ComponentName : " + name);
            // The stale proxy is kept, but the cleared flag stops the getters from using it.
            bound = false;
        }
    };
    
}
