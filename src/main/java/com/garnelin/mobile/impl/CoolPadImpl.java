/*
 * Reads four device identifiers from a vendor service reached over an AIDL binding. startLoading
 * binds to one named service component, onServiceConnected stores the remote proxy in service, and
 * onServiceDisconnected clears bound. Each getter passes this app's package name to the matching
 * remote method and returns its answer. It returns "unknown" when the binding is not ready or the
 * call throws. isSupport only checks that the service's package is installed, so a true result
 * does not promise that the bind will work.
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.aidl.com.coolpad.deviceidsupport.IDeviceIdManager;
import com.garnelin.mobile.MobileLogger;

/**
 * 酷派手机设置 接口实现类<br>
 */
public class CoolPadImpl extends DeviceIdHelper {
    /**
     * 连接状态
     */
    private boolean bound = false;

    /**
     * 服务接口
     */
    private IDeviceIdManager service;

    /**
     * 服务连接
     */
    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MobileLogger.debug("CoolPadImpl --> onServiceConnected , ComponentName : " + name + " , Service : " + service);
            // Until this runs, service is null and every getter returns "unknown" without a remote
            // call.
            CoolPadImpl.this.service = IDeviceIdManager.Stub.asInterface(service);

            // The binding is kept: the getters call the service through this proxy.
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MobileLogger.debug("CoolPadImpl --> onServiceDisconnected , ComponentName : " + name);
            // Not called for a normal unbind; it follows a lost connection, after which the
            // getters stop calling the kept proxy.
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
    public CoolPadImpl(Context context) {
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
        return loadPackageInfo("com.coolpad.deviceidsupport") != null ? true : false;
    }

    /**
     * 开始加载数据<br>
     */
    @Override
    public void startLoading() {
        // No action is set; the explicit component alone selects the service.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.coolpad.deviceidsupport", "com.coolpad.deviceidsupport.DeviceIdService"));

        // Stores whether the system accepted the bind request; the proxy itself arrives later on
        // the main thread.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 获取 AAID<br>
     *
     * @return /
     */
    @Override
    public String getAaId() {
        // Only timed for the debug log line.
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("CoolPadImpl --> getAaId , isBind : " + bound + " , IDeviceIdManager : " + service);

        String aaId = "unknown";
        // service may be set while bound is false after a disconnect, and bound may be true before
        // the connection callback runs, so both are tested.
        if (bound && service != null) {
            try {
                // Each remote method here receives this app's package name as its only argument.
                aaId = service.getAAID(context.getPackageName());
                MobileLogger.debug("CoolPadImpl --> AAID : " + aaId + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                // Any exception, including RemoteException from a dead service, is logged and the
                // default "unknown" is returned.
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
        MobileLogger.debug("CoolPadImpl --> getOaId , isBind : " + bound + " , IDeviceIdManager : " + service);

        String oaId = "unknown";
        // Same guard, argument and fallback as getAaId; only the remote method differs.
        if (bound && service != null) {
            try {
                oaId = service.getOAID(context.getPackageName());
                MobileLogger.debug("CoolPadImpl --> OAID : " + oaId + " , 耗时 : " + (System.currentTimeMillis() - startTime));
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
        MobileLogger.debug("CoolPadImpl --> getVaId , isBind : " + bound + " , IDeviceIdManager : " + service);

        String vaId = "unknown";
        if (bound && service != null) {
            try {
                vaId = service.getVAID(context.getPackageName());
                MobileLogger.debug("CoolPadImpl --> VAID : " + vaId + " , 耗时 : " + (System.currentTimeMillis() - startTime));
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
        MobileLogger.debug("CoolPadImpl --> getUdId , isBind : " + bound + " , IDeviceIdManager : " + service);

        String udId = "unknown";
        if (bound && service != null) {
            try {
                udId = service.getUDID(context.getPackageName());
                MobileLogger.debug("CoolPadImpl --> UDID : " + udId + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                MobileLogger.error(e);
            }
        }
        // May be null or empty if the service answers so; "unknown" only marks a skipped or failed
        // call.
        return udId;
    }
}
