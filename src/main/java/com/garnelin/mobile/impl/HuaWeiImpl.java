/*
 * Reads the OAID from a system service over an AIDL binding whose host package is picked when the
 * object is built. choosePackageName tries three candidates and keeps the first installed one.
 * isSupport rechecks that choice, startLoading binds by action inside that package, and the
 * connection callback stores the remote proxy. getOaId calls the proxy only while bound is true
 * and service is set, and returns "unknown" otherwise. The other three getters always return
 * "unknown", whatever the binding state.
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.aidl.com.uodis.opendevice.aidl.OpenDeviceIdentifierService;
import com.garnelin.mobile.MobileLogger;

/**
 * 华为手机设置 接口实现类<br>
 */
public class HuaWeiImpl extends DeviceIdHelper {
    /**
     * 查询服务的包名
     */
    private final String packageName = choosePackageName();

    /**
     * 服务接口
     */
    private OpenDeviceIdentifierService service;

    /**
     * 连接状态
     */
    private boolean bound = false;

    /**
     * 服务连接
     */
    private final ServiceConnection connection = new ServiceConnection() {
        // Stores the proxy that getOaId calls; until this runs, getOaId returns "unknown".
        public void onServiceConnected(ComponentName name, IBinder service) {
            MobileLogger.debug("HuaWeiImpl --> onServiceConnected , ComponentName : " + name + " , Service : " + service);
            HuaWeiImpl.this.service = OpenDeviceIdentifierService.Stub.asInterface(service);

            // The binding is kept: the getters call the service through this proxy.
        }

        public void onServiceDisconnected(ComponentName name) {
            MobileLogger.debug("HuaWeiImpl --> onServiceDisconnected , ComponentName : " + name);
            // Fires on a lost connection, not on unbind; getOaId then skips the kept proxy.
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
    public HuaWeiImpl(Context context) {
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
        // When no candidate was installed, packageName holds the fallback and this returns false.
        return loadPackageInfo(packageName) != null;
    }

    /**
     * 开始加载数据<br>
     */
    @Override
    public void startLoading() {
        MobileLogger.debug("HuaWeiImpl --> init , PackageName : " + packageName);

        Intent intent = new Intent();
        intent.setAction("com.uodis.opendevice.OPENIDS_SERVICE");
        // setPackage restricts the action to services in the chosen package.
        intent.setPackage(packageName);
        // Stores whether the bind request was accepted; the proxy arrives later through
        // onServiceConnected.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        MobileLogger.debug("HuaWeiImpl --> isBindService : " + bound);
    }

    /**
     * A null or empty name gives null without a package lookup. Otherwise the lookup passes
     * GET_META_DATA.
     */
    private PackageInfo getPackageInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) return null;
        return loadPackageInfo(packageName, PackageManager.GET_META_DATA);
    }

    /**
     * 获取 OAID<br>
     *
     * @return /
     */
    @Override
    public String getOaId() {
        long startTime = System.currentTimeMillis();
        MobileLogger.debug("HuaWeiImpl --> getOaId , isBind : " + bound + " , OpenDeviceIdentifierService : " + service);

        String oaId = "unknown";
        // Both checks are needed: bound is true before service is set, and service stays set after
        // a disconnect clears bound.
        if (bound && service != null) {
            try {
                // A blocking remote call; any exception is logged and the "unknown" default stays.
                oaId = service.getOaid();
                MobileLogger.debug("HuaWeiImpl --> OAID : " + oaId + " , 耗时 : " + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                MobileLogger.error(e);
            }
        }
        return oaId;
    }

    /**
     * 选择使用的包名，都未安装时默认 com.huawei.hwid
     *
     * @return /
     */
    private String choosePackageName() {
        // Runs from a field initializer, which Java executes after super(context). Candidates
        // are tried in order com.huawei.hwid, com.huawei.hms, com.huawei.hwid.tv, and the first
        // installed one wins.
        String packageName = "com.huawei.hwid";
        if (getPackageInfo(packageName) != null) return packageName;

        packageName = "com.huawei.hms";
        if (getPackageInfo(packageName) != null) return packageName;

        packageName = "com.huawei.hwid.tv";
        if (getPackageInfo(packageName) != null) return packageName;

        // Example: with none of the three found, the first candidate is still returned, so
        // isSupport reports false and startLoading binds inside a package that was not found.
        return "com.huawei.hwid";
    }

    /**
     * 获取 AAID<br>
     *
     * @return /
     */
    @Override
    public String getAaId() {
        // Only the OAID is read from this service; the fixed fallback is returned.
        return "unknown";
    }

    /**
     * 获取 VAID<br>
     *
     * @return /
     */
    @Override
    public String getVaId() {
        return "unknown";
    }

    /**
     * 获取 UDID<br>
     *
     * @return /
     */
    @Override
    public String getUdId() {
        return "unknown";
    }
}
