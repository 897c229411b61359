/*
 * Wraps an Activity or Fragment host behind one permission-request flow. The static factories pick
 * a subclass by platform level and host type. requestPermission asks the subclass whether any
 * permission needs a rationale, then either shows it through showRationaleAndRequest or goes
 * straight to directRequestPermissions. Subclasses supply the context, the rationale check and the
 * request calls, and the host is fixed at construction and read back through getHost.
 */
package com.garnelin.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * 权限辅助，用于权限处理
 */

public abstract class PermissionHelper<T> {

    /**
     * Typed by the subclass through T, so it gets its host back without a cast.
     */
    private final T host;

    /**
     * 构造
     *
     * @param host 被使用的类
     */
    public PermissionHelper(T host) {
        this.host = host;
    }

    /**
     * Below API 23 (M) the legacy helper is chosen whatever the host is. Otherwise
     * AppCompatActivity is tested before plain Activity, because it is a subclass and would also
     * match the fallback branch.
     */
    public static PermissionHelper<?> forActivity(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new LegacyPermissionHelper<>(activity);
        } else if (activity instanceof AppCompatActivity) {
            return new AppCompatActivityPermissionsHelper((AppCompatActivity) activity);
        } else {
            return new ActivityPermissionHelper(activity);
        }
    }

    /**
     * Get the host Object which uses PermissionHelper.
     */
    public T getHost() {
        return host;
    }

    /**
     * Same API 23 split as forActivity; on newer platforms every androidx Fragment gets the
     * support-fragment helper.
     */
    public static PermissionHelper<?> forFragment(Fragment fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new LegacyPermissionHelper<>(fragment);
        }
        return new SupportFragmentPermissionHelper(fragment);
    }

    /**
     * 是否需要显示请求权限的原因详情。若有一个权限需要显示，则显示
     *
     * @param perms 权限
     * @return 是否
     * @see Activity
     */
    private boolean shouldShowRationale(@NonNull String... perms) {
        // Stops at the first permission that needs a rationale: for {CAMERA, STORAGE} with only
        // CAMERA flagged, it returns true after one call, and an empty array returns false.
        for (String perm : perms) {
            boolean result = shouldShowRequestPermissionRationale(perm);
            // 若有一个权限需要显示，则显示
            if (result) {
                return true;
            }
        }
        // 都不需要显示，则不显示
        return false;
    }

    /**
     * One rationale covers the whole set, so if any permission needs explaining, the dialog path
     * is taken for all of them; the text, button labels and theme are only passed on along that
     * path.
     */
    public void requestPermission(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, @NonNull String... perms) {

        // 是否需要显示请求原因
        boolean shouldShowRationale = shouldShowRationale(perms);
        PermissionLog.logDebug("RequestPermission , shouldShowRationale : " + shouldShowRationale);
        // 若需要显示
        if (shouldShowRationale) {
            showRationaleAndRequest(rationale, positiveButton, negativeButton, theme, requestCode, perms);
        }
        // 不需要显示
        else {
            directRequestPermissions(requestCode, perms);
        }
    }

    /**
     * 显示理由并请求权限
     */
    public abstract void showRationaleAndRequest(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, @NonNull String... perms);

    /**
     * 获取上下文
     */
    public abstract Context getContext();

    /**
     * 判断第二次显示请求权限的理由
     */
    public abstract boolean shouldShowRequestPermissionRationale(String perm);

    /**
     * 直接请求权限
     */
    public abstract void directRequestPermissions(int requestCode, @NonNull String... perms);
}
