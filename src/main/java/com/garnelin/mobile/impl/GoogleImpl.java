/*
 * Reads an advertising identifier from a system service over an AIDL binding and reports it as the
 * OAID. isSupport checks that one package is installed, while startLoading binds by action to a
 * different package. The connection callback stores the proxy, and getOaId calls it only while
 * bound is true and service is set. The other three getters return null rather than "unknown".
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.aidl.com.google.android.gms.ads.identifier.internal.IAdvertisingIdService;
import com.garnelin.mobile.MobileLogger;

/**
 * 谷歌手机设置 接口实现类<br>
 */
public class GoogleImpl extends DeviceIdHelper {
    /**
     * 连接状态
     */
    private boolean bound = false;

    /**
     * 服务接口
     */
    private IAdvertisingIdService service;

    /**
     * 服务连接
     */
    private final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MobileLogger.debug("GoogleImpl --> onServiceConnected , ComponentName : " + name + " , Service : " + service);
            // service stays null until here, so getOaId returns "unknown" if called before the
            // connection completes.
            GoogleImpl.this.service = IAdvertisingIdService.Stub.asInterface(service);

            // The binding is kept: the getters call the service through this proxy.
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MobileLogger.debug("GoogleImpl --> onServiceDisconnected , ComponentName : " + name);
            // Fires on a lost connection, not on unbind; clearing bound makes getOaId skip the
            // kept proxy.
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
    public GoogleImpl(Context context) {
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
        // The installed package checked here differs from the package startLoading binds to, so
        // true does not prove the bind will succeed.
        return loadPackageInfo("com.android.vending") != null ? true : false;
    }

    /**
     * 开始加载数据<br>
     */
    @Override
    public void startLoading() {
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");

        // Only records that the request was accepted; the proxy is delivered later through
        // onServiceConnected.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 获取 AAID<br>
     *
     * @return /
     */
    @Override
    public String getAaId() {
        // Returns null, not "unknown"; callers must treat both as no value.
        return null;
    }

    /**
     * 获取 OAID<br>
     *
     * @return /
     */
    @Override
    public String getOaId() {
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("GoogleImpl --> getOaId , isBind : " + bound + " , IOpenID : " + service);

        String oaId = "unknown";
        // Both checks matter: bound is set before service arrives, and service is kept after a
        // disconnect clears bound.
        if (bound && service != null) {
            try {
                // The remote getId result is reported as the OAID; any exception is logged and
                // "unknown" stays.
                oaId = service.getId();
                MobileLogger.debug("GoogleImpl --> OAID : " + oaId + " , 耗时 : " + (System.currentTimeMillis() - startTime));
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
        return null;
    }

    /**
     * 获取 UDID<br>
     *
     * @return /
     */
    @Override
    public String getUdId() {
        return null;
    }
}
