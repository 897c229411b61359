/*
 * Fragment-hosted permission helper: requests and rationale checks go through the host Fragment's
 * own methods, fragments are managed by its child manager, and the context is its Activity.
 */
package com.garnelin.permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;

/**
 * 支持Fragment的权限辅助
 */
class SupportFragmentPermissionHelper extends FragmentPermissionsHelper<Fragment> {
    /**
     * 构造
     */
    public SupportFragmentPermissionHelper(@NonNull Fragment host) {
        super(host);
    }

    @Override
    public void directRequestPermissions(int requestCode, @NonNull String... perms) {
        PermissionLog.logDebug("SupportFragmentPermissionHelper --> directRequestPermissions , " + Arrays.toString(perms));
        getHost().requestPermissions(perms, requestCode);
    }

    /**
     * Fragments added through the child manager report this host from getParentFragment.
     */
    @Override
    public FragmentManager getFragmentManager() {
        // 嵌套的Fragment
        return getHost().getChildFragmentManager();
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        PermissionLog.logDebug("AppCompatActivityPermissionsHelper --> shouldShowRequestPermissionRationale , " + perm);
        return getHost().shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public Context getContext() {
        // This is null while the fragment is not attached to an Activity.
        return getHost().getActivity();
    }
}
