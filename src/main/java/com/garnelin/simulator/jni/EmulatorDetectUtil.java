/*
 * Decides whether the app runs on an emulator from three checks, any one of which is enough. They
 * test values in android.os.Build, QEMU markers in a system property and in device files, and the
 * network operator name. The checks run in that order and stop at the first hit.
 */
package com.garnelin.simulator.jni;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 模拟器检测，在 Java 层完成（不依赖 native 库）：检查构建信息、QEMU 相关属性与设备文件，以及模拟器的网络运营商名称。
 */
public class EmulatorDetectUtil {

    /**
     * Each of these paths counts as a QEMU marker if it merely exists; its contents are never
     * read.
     */
    private static final String[] QEMU_FILES = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props"
    };

    private EmulatorDetectUtil() {
    }

    /**
     * 是否运行在模拟器上
     *
     * @param context 上下文
     * @return 是模拟器时为 true
     */
    public static boolean isSimulator(Context context) {
        return isEmulatorBuild() || isQemu() || isEmulatorOperator(context);
    }

    private static boolean isEmulatorBuild() {
        // Every test is case-sensitive matching on Build constants, and BRAND and DEVICE must both
        // start with generic to count.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.startsWith("sdk")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.equals("google_sdk")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.HARDWARE.contains("vbox");
    }

    private static boolean isQemu() {
        // An unreadable property comes back as an empty string, so a failed lookup falls through
        // to the file checks.
        if ("1".equals(systemProperty("ro.kernel.qemu"))) {
            return true;
        }
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 模拟器的网络运营商名称为 "Android"
     */
    private static boolean isEmulatorOperator(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service or any exception counts as not an emulator; the name
            // comparison ignores case.
            return telephonyManager != null && "android".equalsIgnoreCase(telephonyManager.getNetworkOperatorName());
        } catch (Exception ignored) {
        }
        return false;
    }

    private static String systemProperty(String key) {
        try {
            // The class is reached through reflection, so any failure to find or call get(key,
            // default) yields an empty string instead of an exception.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getDeclaredMethod("get", String.class, String.class);
            return (String) method.invoke(systemProperties, key, "");
        } catch (Exception ignored) {
        }
        return "";
    }
}
