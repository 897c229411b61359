package com.garnelin.mobile;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences
 */
public abstract class SpUtils {

    /**
     * 获取存储的字符串数据
     *
     * @param context       上下文
     * @param spName        存储的SP文件名
     * @param key           要获取的数据的键
     * @param defaultObject 数据获取错误时返回的默认值
     * @return 获取的数据，获取失败时则返回默认值
     */
    public static String getString(Context context, String spName, String key, String defaultObject) {
        return getValue(context, spName, key, defaultObject);
    }

    /**
     * 保存数据
     *
     * @param context  上下文
     * @param spName   保存的SP文件名
     * @param key      要保存的数据的键
     * @param argValue 要保存的数据的值
     */
    public static void putValue(Context context, String spName, String key, Object argValue) {
        // Dispatch is on the runtime class name, so a null argValue throws NullPointerException.
        // Types other than String, Integer, Boolean, Long and Float are not written, but commit
        // still runs.
        String type = argValue.getClass().getSimpleName();
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        switch (type) {
            case "String":
                editor.putString(key, (String) argValue);
                break;
            case "Integer":
                editor.putInt(key, (Integer) argValue);
                break;
            case "Boolean":
                editor.putBoolean(key, (Boolean) argValue);
                break;
            case "Long":
                editor.putLong(key, (Long) argValue);
                break;
            case "Float":
                editor.putFloat(key, (Float) argValue);
                break;
        }
        // commit writes synchronously and blocks the caller until the file is saved.
        editor.commit();
    }

    /**
     * 获取存储的布尔类型数据
     *
     * @param context       上下文
     * @param spName        存储的SP文件名
     * @param key           要获取的数据的键
     * @param defaultObject 数据获取错误时返回的默认值
     * @return 获取的数据，获取失败时则返回默认值
     */
    public static Boolean getBoolean(Context context, String spName, String key, Boolean defaultObject) {
        return getValue(context, spName, key, defaultObject);
    }

    /**
     * 获取保存的数据
     *
     * @param context       上下文
     * @param spName        存储的SP文件名
     * @param key           要获取的数据的键
     * @param defaultObject 数据获取错误时返回的默认值
     * @return 获取的数据，获取失败时则返回默认值
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(Context context, String spName, String key, T defaultObject) {
        // The default decides which getter runs, so it must not be null and must match the stored
        // type. For example, a key saved as Integer read with a String default makes getString
        // throw ClassCastException.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        switch (type) {
            case "String":
                return (T) sharedPreferences.getString(key, (String) defaultObject);
            case "Integer":
                return (T) Integer.valueOf(sharedPreferences.getInt(key, (Integer) defaultObject));
            case "Boolean":
                return (T) Boolean.valueOf(sharedPreferences.getBoolean(key, (Boolean) defaultObject));
            case "Long":
                return (T) Long.valueOf(sharedPreferences.getLong(key, (Long) defaultObject));
            case "Float":
                return (T) Float.valueOf(sharedPreferences.getFloat(key, (Float) defaultObject));
        }
        // For unsupported default types the preferences are not read; the default itself is
        // returned.
        return defaultObject;
    }
}
