/*
 * Reads four device identifiers from a system service reached over an AIDL binding. startLoading
 * sends a bind request for the service action, restricted to one package, and the connection
 * callback stores the remote proxy in service. A lost connection clears bound. Each getter calls
 * the proxy only while bound is true and service is set, and returns "unknown" otherwise or when
 * the call throws. getAaId and getUdId pass this app's package name, while getOaId and getVaId
 * call their remote methods with no arguments.
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.aidl.com.android.creator.IdsSupplier;
import com.garnelin.mobile.MobileLogger;

/**
 * Freeme ID接口实现类<br>
 */
public class FreemeImpl extends DeviceIdHelper {
    /**
     * 连接状态
     */
    private boolean bound = false;

    /**
     * 服务接口
     */
    private IdsSupplier service;

    /**
     * 服务连接
     */
    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MobileLogger.debug("FreemeImpl --> onServiceConnected , ComponentName : " + name + " , Service : " + service);
            // Until the proxy is stored here, every getter returns "unknown" without calling out.
            FreemeImpl.this.service = IdsSupplier.Stub.asInterface(service);

            // The binding is kept: the getters call the service through this proxy.
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MobileLogger.debug("FreemeImpl --> onServiceDisconnected , ComponentName : " + name);
            // This runs after a lost connection, not after an unbind; clearing bound stops the
            // getters from using the kept proxy.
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
    public FreemeImpl(Context context) {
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
        // Support is the package check alone, a non-null result from loadPackageInfo; the service
        // may still refuse the bind.
        return loadPackageInfo("com.android.creator") != null ? true : false;
    }

    /**
     * 开始加载数据<br>
     */
    @Override
    public void startLoading() {
        Intent intent = new Intent("android.service.action.msa");
        // setPackage limits action resolution to services inside this one package, so no other app
        // can answer the bind.
        intent.setPackage("com.android.creator");

        // True means the system accepted the request; the proxy arrives later, so reading
        // identifiers right after this call yields "unknown".
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 获取 AAID<br>
     *
     * @return /
     */
    @Override
    public String getAaId() {
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("FreemeImpl --> getAaId , isBind : " + bound + " , IdsSupplier : " + service);

        String aaId = "unknown";
        // Both conditions are required: bound can be true before the connection callback fills
        // service, and service can outlive a disconnect.
        if (bound && service != null) {
            try {
                // A blocking remote call that takes the caller's package name; any exception it
                // throws is logged and leaves "unknown".
                aaId = service.getAAID(context.getPackageName());
                MobileLogger.debug("FreemeImpl --> AAID : " + aaId + " , 耗时 : " + (System.currentTimeMillis() - startTime));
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
        MobileLogger.debug("FreemeImpl --> getOaId , isBind : " + bound + " , IdsSupplier : " + service);

        String oaId = "unknown";
        if (bound && service != null) {
            try {
                // This remote method takes no argument, unlike getAAID and getUDID.
                oaId = service.getOAID();
                MobileLogger.debug("FreemeImpl --> OAID : " + oaId + " , 耗时 : " + (System.currentTimeMillis() - startTime));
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
        MobileLogger.debug("FreemeImpl --> getVaId , isBind : " + bound + " , IdsSupplier : " + service);

        String vaId = "unknown";
        if (bound && service != null) {
            try {
                vaId = service.getVAID();
                MobileLogger.debug("FreemeImpl --> VAID : " + vaId + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                MobileLogger.error(e);
            }
        }
        // A null or empty answer from the service is returned as is.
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
        MobileLogger.debug("FreemeImpl --> getUdId , isBind : " + bound + " , IdsSupplier : " + service);

        String udId = "unknown";
        if (bound && service != null) {
            try {
                udId = service.getUDID(context.getPackageName());
                MobileLogger.debug("FreemeImpl --> UDID : " + udId + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                MobileLogger.error(e);
            }
        }
        return udId;
    }
}
