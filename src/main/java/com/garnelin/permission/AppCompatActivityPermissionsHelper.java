/*
 * Carries out permission requests for an AppCompatActivity host. It supplies the support
 * FragmentManager, so the inherited showRationaleAndRequest shows an androidx
 * RationaleDialogFragmentCompat, while requests and the rationale check go through ActivityCompat
 * with the caller's request code.
 */
package com.garnelin.permission;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;

class AppCompatActivityPermissionsHelper extends FragmentPermissionsHelper<AppCompatActivity> {

    public AppCompatActivityPermissionsHelper(AppCompatActivity host) {
        super(host);
    }

    @Override
    public void directRequestPermissions(int requestCode, String... perms) {
        PermissionLog.logDebug("AppCompatActivityPermissionsHelper --> directRequestPermissions , " + Arrays.toString(perms));
        ActivityCompat.requestPermissions(getHost(), perms, requestCode);
    }

    @Override
    public FragmentManager getFragmentManager() {
        // This must be the support manager, because the inherited code looks up and adds androidx
        // fragments, which the framework manager cannot hold.
        return getHost().getSupportFragmentManager();
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        PermissionLog.logDebug("AppCompatActivityPermissionsHelper --> showRequestPermissionRationale , " + perm);
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
    }

    @Override
    public Context getContext() {
        return getHost();
    }

}
