/*
 * Shared rationale display for hosts backed by an androidx FragmentManager, which each subclass
 * supplies. showRationaleAndRequest adds at most one RationaleDialogFragmentCompat under a fixed
 * tag and leaves an existing one in place.
 */
package com.garnelin.permission;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentPermissionsHelper<T> extends PermissionHelper<T> {

    public FragmentPermissionsHelper(T host) {
        super(host);
    }

    public abstract FragmentManager getFragmentManager();

    @Override
    public void showRationaleAndRequest(String rationale, String positiveButton, String negativeButton, int theme,
                                        int requestCode, String... perms) {
        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragmentByTag = fragmentManager.findFragmentByTag("RationaleDialogFragmentCompat");
        if (fragmentByTag instanceof RationaleDialogFragmentCompat) {
            Log.d("BSPermissionsHelper", "Found existing fragment, not showing rationale.");
            return;
        }

        RationaleDialogFragmentCompat fragment = RationaleDialogFragmentCompat.newInstance(rationale, positiveButton, negativeButton, theme, requestCode, perms);
        // showSafely returns without showing once the manager has saved its state, so the
        // rationale is dropped rather than committed late.
        fragment.showSafely(fragmentManager, "RationaleDialogFragmentCompat");
    }
}
