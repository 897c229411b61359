/*
 * Checks and requests runtime permissions and sorts the platform's request results into granted
 * and denied lists. requestPermissions hands the request to the Activity's PermissionHelper with
 * fixed button texts and theme 0. The Activity's onRequestPermissionsResult passes its arguments
 * to handleRequestResult, which reports them to a PermissionResultCallback.
 */
package com.garnelin.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限工具类：检查、请求权限，以及分拣请求结果
 */
public abstract class PermissionUtils {

    /**
     * 理由弹窗的默认按钮文字
     */
    private static final String POSITIVE_BUTTON = "确定";
    private static final String NEGATIVE_BUTTON = "取消";

    /**
     * 是否已拥有全部权限
     *
     * @param context 上下文
     * @param perms   权限
     * @return 每个权限都已授权时为true
     */
    public static boolean hasPermissions(Context context, @NonNull String... perms) {
        // Stops at the first missing permission; an empty perms array returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                PermissionLog.logDebug("hasPermissions --> Not Granted : " + perm);
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限。需要显示理由时先弹出理由弹窗（默认按钮文字，默认主题），否则直接请求。
     *
     * @param host        发起请求的Activity，结果回到它的onRequestPermissionsResult
     * @param rationale   请求理由
     * @param requestCode 请求码
     * @param perms       权限
     */
    public static void requestPermissions(Activity host, String rationale, int requestCode, @NonNull String... perms) {
        PermissionLog.logDebug("requestPermissions --> Request Code : " + requestCode + " , Permissions : " + Arrays.toString(perms));
        PermissionHelper.forActivity(host).requestPermission(rationale, POSITIVE_BUTTON, NEGATIVE_BUTTON, 0, requestCode, perms);
    }

    /**
     * 分拣请求结果：全部授权时回调onPermissionsGranted，否则回调一次onPermissionsDenied（携带被拒绝的权限）。
     * 原始结果也交给callback.onRequestPermissionsResult。请求被取消时（空结果）既非授权也非拒绝，不回调。
     */
    public static void handleRequestResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults,
                                           PermissionResultCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching entry in grantResults counts as denied. For example,
            // permissions [A, B] with results [GRANTED] give granted [A] and denied [B], so
            // onPermissionsDenied gets [B].
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }

        // A null callback discards the sorted lists. Otherwise the raw results always go out
        // first, then exactly one of the granted or denied calls.
        if (callback != null) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // An empty permissions array, as in a cancelled request, stops after the raw callback.
            if (permissions.length == 0) {
                return;
            }
            if (denied.isEmpty()) {
                callback.onPermissionsGranted(requestCode, granted);
            } else {
                callback.onPermissionsDenied(requestCode, denied);
            }
        }
    }
}
