/*
 * Finds the ROM version string by trying vendor system properties in a fixed order and falling
 * back to Build.DISPLAY. The properties are read through the hidden SystemProperties class,
 * reached by reflection.
 */
package com.sdk.common.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 系统（ROM）信息
 */
public abstract class OSUtils {

    /**
     * System properties that carry the ROM version on the common vendor ROMs, in the order they
     * are tried: EMUI, MIUI, ColorOS, Funtouch OS.
     */
    private static final String[] ROM_VERSION_KEYS = {
            "ro.build.version.emui",
            "ro.miui.ui.version.name",
            "ro.build.version.opporom",
            "ro.vivo.os.version"
    };

    /**
     * 获取 ROM 版本
     * <p>
     * The first non-empty vendor property wins. Without any, the build's display id is used
     * (Flyme, for one, keeps its version there).
     *
     * @return ROM 版本
     */
    public static String getVersion() {
        for (String key : ROM_VERSION_KEYS) {
            String value = getSystemProperty(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return Build.DISPLAY;
    }

    /**
     * Looks up SystemProperties.get(String) by reflection on every call. Any failure, from a
     * missing class to an invocation error, gives "", which getVersion treats the same as an unset
     * property and moves on to the next key.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            return (String) method.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
