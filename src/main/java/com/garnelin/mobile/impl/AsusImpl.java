/*
 * Reads four device identifiers from a vendor system service through an AIDL binding. isSupport
 * reports whether the service's package is installed, and startLoading asks the system to bind one
 * named service component. The connection callback later stores the remote proxy in service. Each
 * getter calls the proxy only while bound is true and service is set, and otherwise returns
 * "unknown". The proxy arrives asynchronously, so the getters give real values only after
 * startLoading has run and the connection has completed.
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.aidl.com.asus.msa.SupplementaryDID.IDidAidlInterface;
import com.garnelin.mobile.MobileLogger;

/**
 * 华硕 ID接口实现类<br>
 */
public class AsusImpl extends DeviceIdHelper {
    /**
     * 连接状态
     */
    private boolean bound = false;

    /**
     * 服务接口
     */
    private IDidAidlInterface service;

    /**
     * 服务连接
     */
    private final ServiceConnection connection = new ServiceConnection() {

        // Delivered on the main thread after the bind from startLoading succeeds; until then
        // service stays null and every getter falls back to "unknown".
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MobileLogger.debug("AsusImpl --> onServiceConnected , ComponentName : " + name + " , Service : " + service);
            AsusImpl.this.service = IDidAidlInterface.Stub.asInterface(service);

            // The binding is kept: the getters call the service through this proxy.
        }

        // Called when the hosting process dies or the connection is lost, not when this object
        // unbinds on its own.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            MobileLogger.debug("AsusImpl --> onServiceDisconnected , ComponentName : " + name);
            // Only bound is cleared; service keeps the old proxy, so the getters depend on the
            // bound check to notice the loss.
            bound = false;
        }
    };

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    // 构造方法
    // ------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * 初始化<br>
     *
     * @param context 上下文
     */
    public AsusImpl(Context context) {
        super(context);
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    // 重写方法
    // ------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * 判断是否支持 ID接口<br>
     *
     * @return 是否支持 ID接口
     */
    @Override
    public boolean isSupport() {
        // Support only means the package is installed, judged by a non-null result from the
        // inherited loadPackageInfo; the bind in startLoading can still fail.
        return loadPackageInfo("com.asus.msa.SupplementaryDID") != null ? true : false;
    }

    /**
     * 开始加载数据<br>
     */
    @Override
    public void startLoading() {
        Intent intent = new Intent("com.asus.msa.action.ACCESS_DID");
        // The explicit component names one service class, so the bind goes to that class whatever
        // else may answer the action.
        intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));

        // True only means the request was accepted; the proxy comes later through
        // onServiceConnected, so a getter called right after this line still returns "unknown".
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 获取 AAID<br>
     *
     * @return /
     */
    @Override
    public String getAaId() {
        // Used only for the elapsed-milliseconds figure in the debug log below.
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("AsusImpl --> getAaId , isBind : " + bound + " , IDidAidlInterface : " + service);

        String aaId = "unknown";
        // Both checks are needed: bound is true before the callback has set service, and service
        // stays set after a disconnect has cleared bound.
        if (bound && service != null) {
            try {
                // A blocking remote call; any exception it throws, including RemoteException, is
                // logged and leaves the "unknown" default.
                aaId = service.getAAID();
                MobileLogger.debug("AsusImpl --> AAID : " + aaId + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                MobileLogger.error(e);
            }
        }
        return aaId;
    }

    /**
     * 获取 OAID<br>
     *
     * @return /
     */
    @Override
    public String getOaId() {
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("AsusImpl --> getOaId , isBind : " + bound + " , IDidAidlInterface : " + service);

        String oaId = "unknown";
        // Same guard and fallback as getAaId; only the remote method differs.
        if (bound && service != null) {
            try {
                oaId = service.getOAID();
                MobileLogger.debug("AsusImpl --> OAID : " + oaId + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                MobileLogger.error(e);
            }
        }
        return oaId;
    }

    /**
     * 获取 VAID<br>
     *
     * @return /
     */
    @Override
    public String getVaId() {
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("AsusImpl --> getVaId , isBind : " + bound + " , IDidAidlInterface : " + service);

        String vaId = "unknown";
        if (bound && service != null) {
            try {
                vaId = service.getVAID();
                MobileLogger.debug("AsusImpl --> VAID : " + vaId + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                MobileLogger.error(e);
            }
        }
        return vaId;
    }

    /**
     * 获取 UDID<br>
     *
     * @return /
     */
    @Override
    public String getUdId() {
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("AsusImpl --> getUdId , isBind : " + bound + " , IDidAidlInterface : " + service);

        String udId = "unknown";
        if (bound && service != null) {
            try {
                udId = service.getUDID();
                MobileLogger.debug("AsusImpl --> UDID : " + udId + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                MobileLogger.error(e);
            }
        }
        return udId;
    }
}
