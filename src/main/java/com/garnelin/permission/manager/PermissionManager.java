/*
 * Process-wide singleton that checks permissions, starts a request from an Activity and turns the
 * platform result into calls on one stored IPermissionCallback. requestPermission stores the
 * callback first. The host must forward its onRequestPermissionsResult here for the result to
 * reach that callback. A later request replaces the stored callback, so only the most recent
 * caller is notified.
 */
package com.garnelin.permission.manager;

import android.app.Activity;
import android.content.Context;

import com.garnelin.permission.PermissionLog;
import com.garnelin.permission.PermissionResultCallback;
import com.garnelin.permission.PermissionUtils;
import com.garnelin.permission.interfaces.IPermissionCallback;

import java.util.Arrays;
import java.util.List;

/**
 * 权限管理
 */
public class PermissionManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile PermissionManager instance;
    /**
     * Shared by all requests; holds the callback from the last requestPermission call until the
     * next one replaces it.
     */
    private IPermissionCallback callback;

    private PermissionManager() {
        // 默认静态单例方式
    }

    public static PermissionManager getInstance() {
        // 首先判断对象是否已经实例过
        if (instance == null) {
            // 同步代码块（对象未初始化时，使用同步代码块，保证多线程访问时对象在第一次创建后，不再重复被创建）
            synchronized (PermissionManager.class) {
                // 再次判断抹对象是否已经被实例
                if (instance == null) {
                    // 创建实例
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查是否已授权
     *
     * @param perms 需要空足的权限列表
     * @return true if already has permissions。
     */
    public boolean checkPermission(Context context, String[] perms) {
        PermissionLog.logDebug("待检查是否已授权的权限列表 : " + Arrays.toString(perms));
        return PermissionUtils.hasPermissions(context, perms);
    }

    /**
     * PermissionUtils splits the result into granted and denied groups. On the granted path
     * onPermissionsAccess gets no list, while the denied list is passed to onPermissionsRefused,
     * and with no stored callback both paths only log.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.handleRequestResult(requestCode,
                permissions, grantResults, new PermissionResultCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        PermissionLog.logDebug("onPermissionsGranted --> Request Code : " + requestCode + " , Permissions : " + perms);
                        if (callback != null) {
                            callback.onPermissionsAccess();
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        PermissionLog.logDebug("onPermissionsDenied --> Request Code : " + requestCode + " , Permissions : " + perms);
                        if (callback != null) {
                            callback.onPermissionsRefused(perms);
                        }
                    }

                    @Override
                    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                        PermissionLog.logDebug("onRequestPermissionsResult --> Request Code : " + requestCode + " , Permissions : " + Arrays.toString(permissions) + " , GrantResults : " + Arrays.toString(grantResults));
                    }
                });
    }

    /**
     * 请求权限
     */
    public void requestPermission(Activity activity, IPermissionCallback callback, String[] perms) {
        // 权限回调
        this.callback = callback;
        // 已经授权过了，直接执行操作
        if (checkPermission(activity, perms)) {
            // When everything is already granted, the callback fires at once and no system request
            // is made; callback must be non-null here, as it is not checked.
            this.callback.onPermissionsAccess();
        }
        // 未授权，创建请求
        else {
            // The request code given here is the one the host will receive in
            // onRequestPermissionsResult.
            PermissionUtils.requestPermissions(activity, "应用根据实际使用需要，需要授权权限，以便于应用功能的正常使用和运行。",
                    257, perms);
        }
    }
}
