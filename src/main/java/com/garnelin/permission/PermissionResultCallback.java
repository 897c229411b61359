/*
 * Callback for permission results, adding granted and denied lists per request code to the
 * platform result callback.
 */
package com.garnelin.permission;

import androidx.core.app.ActivityCompat;

import java.util.List;

/**
 * 权限请求回调
 */
public interface PermissionResultCallback extends ActivityCompat.OnRequestPermissionsResultCallback {

    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);
}
