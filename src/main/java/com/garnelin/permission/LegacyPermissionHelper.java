/*
 * A PermissionHelper for hosts below API 23, where there is no runtime request. Both request
 * methods only log a warning with the permissions, rationale is never asked for, and the context
 * comes from the host itself.
 */
package com.garnelin.permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.Arrays;

/**
 * 低于Android 6.0（API 23）时的权限辅助：权限在安装时已授予，没有运行时请求。
 */
class LegacyPermissionHelper<T> extends PermissionHelper<T> {

    public LegacyPermissionHelper(@NonNull T host) {
        super(host);
    }

    @Override
    public void showRationaleAndRequest(String rationale, String positiveButton, String negativeButton, int theme,
                                        int requestCode, @NonNull String... perms) {
        // No runtime permission request exists below API 23, so there is nothing to show.
        PermissionLog.logWarning("LegacyPermissionHelper --> showRationaleAndRequest not supported , " + Arrays.toString(perms));
    }

    @Override
    public Context getContext() {
        // A Fragment host yields its Activity, which is null while the Fragment is not attached.
        // Any other host is cast to Context, so a host that is neither throws ClassCastException.
        T host = getHost();
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        return (Context) host;
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        return false;
    }

    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        // No runtime permission request exists below API 23.
        PermissionLog.logWarning("LegacyPermissionHelper --> directRequestPermissions not supported , " + Arrays.toString(perms));
    }
}
