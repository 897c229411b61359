/*
 * Answers device-vendor and system-build questions without keeping any state: nothing is cached,
 * so every call repeats the lookup. Brand checks read only the Build fields, and build checks read
 * only system properties through sysProperty. isCoolpad is the one check that also asks the
 * package manager, so it needs a Context.
 */
package com.garnelin.mobile.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 厂商与 ROM 判断。品牌按 Build.BRAND 与 Build.MANUFACTURER（忽略大小写）判断，ROM 按系统属性判断；
 * 一台设备可能同时匹配多个品牌。
 */
public abstract class RomUtils {

    /**
     * Returns true on the first name that matches either field, and false when no names are given.
     * Calling equalsIgnoreCase on the constant name means a null Build field just fails to match.
     */
    private static boolean isBrand(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.BRAND) || name.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasProperty(String key) {
        // An absent property and one set to an empty string both count as not present, because the
        // default passed in is empty.
        return !TextUtils.isEmpty(sysProperty(key, ""));
    }

    /**
     * 读取系统属性（android.os.SystemProperties.get），读取失败或没有该属性时返回默认值
     *
     * @param key          属性名
     * @param defaultValue 默认值
     * @return 属性值
     */
    public static String sysProperty(String key, String defaultValue) {
        // Any reflection failure is caught and yields defaultValue, whether the class or method is
        // missing, access is refused or get itself throws.
        try {
            @SuppressLint("PrivateApi")
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getDeclaredMethod("get", String.class, String.class);
            // get is static, so invoke ignores the object passed as the receiver.
            String value = (String) method.invoke(systemProperties, key, defaultValue);
            // A null result also falls through to defaultValue.
            if (value != null) {
                return value;
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    public static boolean isOppo() {
        return isBrand("oppo");
    }

    public static boolean isRealMe() {
        return isBrand("realme");
    }

    public static boolean isOnePlus() {
        return isBrand("oneplus");
    }

    /**
     * MIUI 系统（小米、红米等）
     */
    public static boolean isMiui() {
        return hasProperty("ro.miui.ui.version.name");
    }

    public static boolean isRedmi() {
        return isBrand("redmi");
    }

    public static boolean isXiaomi() {
        return isBrand("xiaomi");
    }

    public static boolean isBlackShark() {
        return isBrand("blackshark");
    }

    public static boolean isHuawei() {
        return isBrand("huawei");
    }

    /**
     * EMUI 系统（华为）
     */
    public static boolean isEmui() {
        return hasProperty("ro.build.version.emui");
    }

    public static boolean isHonor() {
        return isBrand("honor");
    }

    public static boolean isVivo() {
        return isBrand("vivo");
    }

    public static boolean isSamsung() {
        return isBrand("samsung");
    }

    public static boolean isNubia() {
        return isBrand("nubia");
    }

    public static boolean isMeizu() {
        return isBrand("meizu");
    }

    public static boolean isLenovo() {
        return isBrand("lenovo");
    }

    public static boolean isMotorola() {
        return isBrand("motorola");
    }

    public static boolean isASUS() {
        return isBrand("asus");
    }

    /**
     * 酷派：品牌为 coolpad（宇龙），或装有酷派的设备标识服务
     */
    public static boolean isCoolpad(Context context) {
        // The brand test runs first, so the package lookup only happens on devices whose brand
        // does not match.
        if (isBrand("coolpad", "yulong")) {
            return true;
        }
        try {
            // getPackageInfo throws when the package is not installed; that exception, like one
            // from a null context, is caught and the method returns false.
            context.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isCoosea() {
        return isBrand("coosea");
    }

    /**
     * 卓易 Freeme OS
     */
    public static boolean isFreeme() {
        return hasProperty("ro.build.freeme.label");
    }

    public static boolean isZTE() {
        return isBrand("zte");
    }

    public static boolean isHinova() {
        return isBrand("hinova");
    }

    public static boolean isNzone() {
        return isBrand("nzone");
    }

    public static boolean isTianYi() {
        return isBrand("tianyi");
    }
}
