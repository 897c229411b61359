/*
 * Reads the application's manifest meta-data through PackageManager and returns either the whole
 * Bundle or one typed value. loadMetaDataValue fetches the Bundle again on every call and keeps no
 * cache. When the key is missing or the stored value has the wrong type, it returns the caller's
 * default.
 */
package com.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中 application 节点下的 meta-data
 */
public abstract class MetaDataUtils {

    /**
     * 获取全部 meta-data
     * <p>
     * An application without meta-data, or one whose info cannot be read, gives an empty Bundle.
     *
     * @param context 上下文
     * @return meta-data
     */
    public static Bundle getAllMetaData(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                return applicationInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Bundle();
    }

    /**
     * 获取 meta-data 的值
     * <p>
     * The manifest stores "true"/"false" as Boolean and plain numbers as Integer. A value whose
     * type differs from the default's, or a missing key, gives the default.
     *
     * @param context      上下文
     * @param key          meta-data 的键
     * @param defaultValue 默认值
     * @return meta-data 的值，不存在时返回默认值
     */
    @SuppressWarnings("unchecked")
    public static <T> T loadMetaDataValue(Context context, String key, T defaultValue) {
        Object value = getAllMetaData(context).get(key);
        if (value == null) {
            return defaultValue;
        }
        // A null default has no class to check against, so any stored value is returned under the
        // unchecked cast. For example, against a stored Integer 5, a default of "" returns ""
        // while a default of 0 returns 5.
        if (defaultValue != null && !defaultValue.getClass().isInstance(value)) {
            return defaultValue;
        }
        return (T) value;
    }
}
