/*
 * Fetches the OAID once from a system service through a callback instead of a direct getter call.
 * startLoading binds by action to a fixed package. onServiceConnected then starts a worker thread
 * that calls requestOaid, and the service answers in handleResult, which stores oaId and
 * limitState and then unbinds. getOaId only returns the stored field, so it yields null until that
 * callback has run. isSupport looks at a global setting rather than at the package, and the other
 * three getters always return "unknown".
 */
package com.garnelin.mobile.impl;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;

import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.aidl.com.hihonor.cloudservice.oaid.IOAIDCallBack;
import com.garnelin.mobile.aidl.com.hihonor.cloudservice.oaid.IOAIDService;
import com.garnelin.mobile.MobileLogger;

/**
 * 荣耀手机设置 接口实现类<br>
 */
public class HonorImpl extends DeviceIdHelper {
    /**
     * 查询服务的包名
     */
    private final String packageName = "com.hihonor.id";

    /**
     * 连接状态
     */
    boolean bound = false;

    /**
     * 服务接口
     */
    IOAIDService aidlService;

    /**
     * OAID
     */
    volatile String oaId;

    /**
     * OAID 限制状态
     */
    boolean limitState;

    /**
     * 服务连接
     */
    final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MobileLogger.debug("HonorImpl --> onServiceConnected , ComponentName : " + name + " , Service : " + service);
            // The proxy is used only once, by the worker thread below, to send the single OAID
            // request.
            aidlService = IOAIDService.Stub.asInterface(service);

            MobileLogger.debug("HonorImpl --> onServiceConnected , mAidl : " + aidlService);
            // requestOaid is a blocking remote call, so it runs on a new thread instead of the
            // main thread that delivers this callback.
            new Thread(() -> {
                try {
                    aidlService.requestOaid(new IOAIDCallBack.Stub() {
                        @Override
                        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String result) {
                            // Only logs the values it receives; nothing from this callback is
                            // stored.
                            MobileLogger.debug("HonorImpl --> handleResult , Int : " + anInt);
                            MobileLogger.debug("HonorImpl --> handleResult , long : " + aLong);
                            MobileLogger.debug("HonorImpl --> handleResult , boolean : " + aBoolean);
                            MobileLogger.debug("HonorImpl --> handleResult , float : " + aFloat);
                            MobileLogger.debug("HonorImpl --> handleResult , double : " + aDouble);
                            MobileLogger.debug("HonorImpl --> handleResult , String : " + result);
                        }

                        @Override
                        public void handleResult(int code, Bundle bundle) {
                            MobileLogger.debug("HonorImpl --> handleResult , Code : " + code);
                            MobileLogger.debug("HonorImpl --> handleResult , Bundle : " + bundle);
                            // Runs on a binder thread; oaId is volatile, so getOaId on another
                            // thread sees the new value. getString gives null for a missing key,
                            // which leaves oaId null even after a result.
                            oaId = bundle.getString("oa_id_flag");
                            // getBoolean yields false when the key is absent.
                            limitState = bundle.getBoolean("oa_id_limit_state");
                            MobileLogger.debug("HonorImpl --> handleResult , id : " + oaId);
                            MobileLogger.debug("HonorImpl --> handleResult , state : " + limitState);
                            // The result is in, so the binding is released now.
                            context.unbindService(connection);
                            MobileLogger.debug("HonorImpl --> disConnect Service");
                        }
                    });
                } catch (RemoteException e) {
                    // A failed request is logged on the worker thread. oaId stays null.
                    MobileLogger.error(e);
                }
            }).start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MobileLogger.debug("HonorImpl --> onServiceDisconnected , ComponentName : " + name);
            // An explicit unbindService does not call this, so bound keeps its value after
            // handleResult unbinds.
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
    public HonorImpl(Context context) {
        super(context);
    }

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    // 重写方法
    // ------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * 开始加载数据<br>
     */
    @Override
    public void startLoading() {
        MobileLogger.debug("HonorImpl --> init , PackageName : " + packageName);

        Intent intent = new Intent();
        intent.setAction("com.hihonor.id.HnOaIdService");
        intent.setPackage(packageName);
        // True only means the request was accepted; the OAID arrives later through
        // onServiceConnected and handleResult.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        MobileLogger.debug("HonorImpl --> isBindService : " + bound);
    }

    /**
     * 获取 OAID<br>
     *
     * @return /
     */
    @Override
    public String getOaId() {
        MobileLogger.debug("HonorImpl --> getOaId , isBind : " + bound + " , IOAIDService : " + aidlService);
        // No remote call here: the value is whatever handleResult stored, null before that or if
        // the request failed.
        return oaId;
    }

    /**
     * 判断是否支持 ID接口<br>
     *
     * @return 是否支持 ID接口
     */
    @Override
    public boolean isSupport() {
        String result = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Settings.Global.getString gives null when the key is not set.
            result = Settings.Global.getString(contentResolver, "oaid");
        } catch (Exception e) {
            MobileLogger.error(e);
        }
        // Any non-null value, even an empty string, counts as support; an exception while reading
        // counts as no support.
        return result != null ? true : false;
    }

    /**
     * 获取 AAID<br>
     *
     * @return /
     */
    @Override
    public String getAaId() {
        // Only the OAID is available through this service; the fixed fallback is returned.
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
