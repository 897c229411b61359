/*
 * Reflection helpers that probe for optional vendor libraries before they are called. findClass
 * and loadClass test a class for presence by name, findMethod tests a class for a public method
 * name, and closeAndroidPDialog flips a hidden framework flag on Android 9. One shared instance is
 * created lazily through getInstance.
 */
package com.garnelin.mobile.utils;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClassUtils {

    private static ClassUtils instance;

    /**
     * Null is checked again inside the lock, so two threads that both saw null on first use still
     * construct one instance.
     */
    public static ClassUtils getInstance() {
        if (instance == null) {
            synchronized (ClassUtils.class) {
                if (instance == null) {
                    instance = new ClassUtils();
                }
            }
        }
        return instance;
    }

    public boolean findClass(String className) {
        try {
            // Class.forName loads and initializes the class; only ClassNotFoundException is mapped
            // to false.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    public boolean findMethod(Class<?> targetClass, String methodName) {
        boolean isMethodExist = false;
        if (targetClass != null) {
            // getMethods lists public methods, inherited ones included, and the first name match
            // wins whatever its parameters.
            Method[] methods = targetClass.getMethods();
            for (Method method : methods) {
                if (method.getName().equals(methodName)) {
                    method.setAccessible(true);
                    isMethodExist = true;
                    break;
                }
            }
        }

        return isMethodExist;
    }

    public Class<?> loadClass(Context context, String className) {
        Class<?> obtainClass = null;
        // Nothing is tried unless forName already found the class, so the result is null for any
        // name it cannot resolve.
        boolean isExistClass = findClass(className);
        if (isExistClass) {
            try {
                obtainClass = context.getClassLoader().loadClass(className);
            } catch (Exception ignored) {
            }

            // Class.forName result takes precedence when it succeeds
            try {
                obtainClass = Class.forName(className);
            } catch (Exception ignored) {
            }
        }

        return obtainClass;
    }

    /**
     * Keeps Android 9 (P) from showing its "detected problems with API compatibility" dialog for
     * hidden-API use. It marks the current ActivityThread as already warned. Every failure is
     * swallowed, since this runs first thing in attachBaseContext.
     */
    public void closeAndroidPDialog(Context context) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field hiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            hiddenApiWarningShown.setAccessible(true);
            hiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Throwable ignored) {
        }
    }

}
