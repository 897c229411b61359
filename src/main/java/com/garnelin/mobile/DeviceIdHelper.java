/*
 * Base for identifier sources: it keeps the Context passed at construction and gives subclasses a
 * PackageInfo lookup that picks the PackageManager call suited to the running API level. Lookup
 * failures are logged and come back as null, so callers must check the result; the IdSource
 * methods are left to subclasses.
 */
package com.garnelin.mobile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public abstract class DeviceIdHelper implements IdSource {
    /**
     * Fallback text for subclasses; it matches the literal MobileManager returns when no source
     * yields a valid id.
     */
    protected final String defaultName = "unknown";
    protected final Context context;

    public DeviceIdHelper(Context context) {
        this.context = context;
    }

    /**
     * 加载包信息
     * @param packageName 包名
     * @return 包信息
     */
    protected PackageInfo loadPackageInfo(String packageName){
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // API 33 and up take a PackageInfoFlags object and older levels the plain int; a
            // package that is not installed throws, which lands in the catch and yields null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // 检查API等级是否大于或等于33
                pi = pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0));
            } else {
                pi = pm.getPackageInfo(packageName, 0);
            }
        } catch (Exception e) {
            MobileLogger.error("loadPackageInfo",e);
        }
        return pi;
    }

    /**
     * 加载包信息
     * @param packageName 包名
     * @param flag 查询标志
     * @return 包信息
     */
    protected PackageInfo loadPackageInfo(String packageName, int flag){
        // Works like the one-argument form, which is this method with flag 0.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // 检查API等级是否大于或等于33
                pi = pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flag));
            } else {
                pi = pm.getPackageInfo(packageName, flag);
            }
        } catch (Exception e) {
            MobileLogger.error("loadPackageInfo",e);
        }
        return pi;
    }
}
