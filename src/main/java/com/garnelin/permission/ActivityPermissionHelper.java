/*
 * Carries out permission requests for a framework Activity host. Requests go straight to
 * ActivityCompat with the caller's request code, and the answer comes back to the Activity's own
 * onRequestPermissionsResult. Rationales are shown as a platform RationaleDialogFragment through
 * the Activity's framework FragmentManager.
 */
package com.garnelin.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

class ActivityPermissionHelper extends PermissionHelper<Activity> {

    public ActivityPermissionHelper(Activity host) {
        super(host);
    }

    @Override
    public void directRequestPermissions(int requestCode, String... perms) {
        PermissionLog.logDebug("ActivityPermissionHelper --> directRequestPermissions , " + Arrays.toString(perms));
        ActivityCompat.requestPermissions(getHost(), perms, requestCode);
    }

    @Override
    public void showRationaleAndRequest(String rationale, String positiveButton, String negativeButton, int theme,
                                        int requestCode, String... perms) {
        PermissionLog.logDebug("ActivityPermissionHelper --> showRequestPermissionRationale , " + Arrays.toString(perms));
        FragmentManager fragmentManager = getHost().getFragmentManager();
        // The fixed tag lets a later call find a rationale dialog that is already added, so no
        // second copy is shown.
        Fragment fragmentByTag = fragmentManager.findFragmentByTag("RationaleDialogFragment");
        if (fragmentByTag instanceof RationaleDialogFragment) {
            PermissionLog.logDebug("ActivityPermissionHelper --> Found existing fragment, not showing rationale.");
            return;
        }
        // This newInstance takes the buttons first and the rationale third, the order of
        // PermissionRequest.
        RationaleDialogFragment fragment = RationaleDialogFragment.newInstance(positiveButton, negativeButton, rationale, theme, requestCode, perms);
        // showSafely skips the show once state has been saved, so a call after onSaveInstanceState
        // shows nothing rather than failing.
        fragment.showSafely(fragmentManager, "RationaleDialogFragment");
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        PermissionLog.logDebug("ActivityPermissionHelper --> shouldShowRequestPermissionRationale , " + perm);
        // ActivityCompat answers false on releases without runtime permissions.
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    @Override
    public Context getContext() {
        return getHost();
    }

}
