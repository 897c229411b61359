/*
 * Reads the OAID by reflectively calling methods on the platform keyguard manager object instead
 * of binding to a service. isSupport invokes its isSupported method and getOaId its obtainOaid
 * method, both looked up without arguments on the manager's runtime class. Any failure turns into
 * false or "unknown". startLoading has nothing to prepare, and the other three getters always
 * return "unknown".
 */
package com.garnelin.mobile.impl;

import android.app.KeyguardManager;
import android.content.Context;

import com.garnelin.mobile.DeviceIdHelper;
import com.garnelin.mobile.MobileLogger;

import java.lang.reflect.Method;
import java.util.Objects;

/**
 * 酷赛手机设置 接口实现类<br>
 */
public class CooseaImpl extends DeviceIdHelper {
    /**
     * 屏幕锁定管理器
     */
    private final KeyguardManager keyguardManager;

    // ------------------------------------------------------------------------------------------------------------------------------------------------
    // 构造方法
    // ------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * 初始化<br>
     *
     * @param context 上下文
     */
    public CooseaImpl(Context context) {
        // getSystemService can return null; the reflective calls then throw NullPointerException,
        // which their catch blocks turn into false or "unknown".
        super(context);
        // 获取屏幕相关的管理器
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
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
        // getDeclaredMethod only sees methods declared on the runtime class itself. A missing
        // method throws NoSuchMethodException, and requireNonNull turns a null result into an
        // exception; both end in false.
        try {
            // 获取类对象
            Class<?> clazz = keyguardManager.getClass();
            // 获取方法对象
            Method method = clazz.getDeclaredMethod("isSupported");
            // 调用方法并获取结果
            return (Boolean) Objects.requireNonNull(method.invoke(keyguardManager));
        } catch (Exception e) {
            MobileLogger.error(e);
        }
        return false;
    }

    /**
     * 开始加载数据<br>
     */
    @Override
    public void startLoading() {
    }

    /**
     * 获取 AAID<br>
     *
     * @return /
     */
    @Override
    public String getAaId() {
        // No value is read for this identifier; the fixed fallback is returned.
        return "unknown";
    }

    /**
     * 获取 OAID<br>
     *
     * @return /
     */
    @Override
    public String getOaId() {
        String oaId = "unknown";

        try {
            // 获取类对象
            Class<?> clazz = keyguardManager.getClass();
            // 获取方法对象
            Method method = clazz.getDeclaredMethod("obtainOaid");
            // 调用方法并获取结果
            Object result = method.invoke(keyguardManager);
            // A null result keeps "unknown"; any other object is converted with toString, so a
            // non-String result still yields text.
            if (result != null) {
                oaId = result.toString();
                MobileLogger.debug("CoolPadImpl --> OAID : " + oaId);
            }
        } catch (Exception e) {
            MobileLogger.error(e);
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
