/*
 * Reports the device CPU two ways: a short ABI summary built from android.os.Build fields, and the
 * raw text of /proc/cpuinfo. Both methods log their result at debug level through MobileLogger and
 * return it, and the lazily created singleton holds no other state.
 */
package com.garnelin.mobile;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

public class CpuInfo {

    private CpuInfo() {
    }

    private static volatile CpuInfo instance;

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock still see a fully
     * built instance.
     */
    public static CpuInfo getInstance() {
        if (instance == null) {
            synchronized (CpuInfo.class) {
                if (instance == null) {
                    instance = new CpuInfo();
                }
            }
        }
        return instance;
    }

    public String getBasicInfo() {
        StringBuilder cpuInfo = new StringBuilder();
        // Output looks like "SUPPORTED_ABIS: [arm64-v8a, armeabi-v7a]", preceded by CPU_ABI and
        // CPU_ABI2 lines only on API 21 and below.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            cpuInfo.append("CPU_ABI: ").append(Build.CPU_ABI).append("\n");
            cpuInfo.append("CPU_ABI2: ").append(Build.CPU_ABI2).append("\n");
        }
        cpuInfo.append("SUPPORTED_ABIS: ").append(Arrays.toString(Build.SUPPORTED_ABIS));
        MobileLogger.debug("Basic CPU Info : " + cpuInfo);
        return cpuInfo.toString();
    }

    public String getDetailInfo() {
        StringBuilder cpuInfo = new StringBuilder();
        // Each line keeps a trailing newline, so any text read contains "\n"; if reading fails,
        // the lines read so far, possibly none, are returned.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                cpuInfo.append(line).append("\n");
            }
        } catch (IOException e) {
            MobileLogger.error("Failed to read /proc/cpuinfo", e);
        }
        MobileLogger.debug("Detail CPU Info : " + cpuInfo);
        return cpuInfo.toString();
    }
}
