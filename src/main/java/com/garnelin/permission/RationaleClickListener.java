/*
 * Handles the buttons of the rationale dialog. On the positive button it builds a fresh permission
 * helper for the dialog's host and requests directly, skipping the rationale check again. On any
 * other button it reports every requested permission as denied to the callback.
 */
package com.garnelin.permission;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

/**
 * 请求权限的原因详情弹窗事件监听
 */

class RationaleClickListener implements
        DialogInterface.OnClickListener {

    private final Object host;
    private final PermissionRequest request;
    private final PermissionResultCallback callback;

    /**
     * A parent fragment takes priority over the Activity as host, so a dialog shown from a
     * Fragment sends its request through that Fragment.
     */
    RationaleClickListener(RationaleDialogFragmentCompat dialog, PermissionRequest request, PermissionResultCallback callback, PermissionTag constants) {
        if (dialog.getParentFragment() != null) {
            host = dialog.getParentFragment();
        } else {
            host = dialog.getActivity();
        }

        this.request = request;
        this.callback = callback;
    }

    RationaleClickListener(RationaleDialogFragment dialog, PermissionRequest request, PermissionResultCallback callback, PermissionTag constants) {
        host = dialog.getActivity();
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 请求码
        int requestCode = request.requestCode;

        // 同意
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 请求权限
            String[] perms = request.permissions;
            // Fragment is checked before Activity. A null host, as when the dialog is no longer
            // attached, matches neither check and reaches the exception.
            if (host instanceof Fragment) {
                PermissionHelper.forFragment((Fragment) host)
                        .directRequestPermissions(requestCode, perms);
            } else if (host instanceof Activity) {
                PermissionHelper.forActivity((Activity) host)
                        .directRequestPermissions(requestCode, perms);
            } else {
                throw new RuntimeException("Host must be an Activity or Fragment!");
            }
        }
        // 拒绝
        else {
            notifyRefused();
        }
    }

    /**
     * 回调拒绝
     */
    private void notifyRefused() {
        // With a null callback, a refusal is silently dropped.
        if (callback != null) {
            callback.onPermissionsDenied(request.requestCode, Arrays.asList(request.permissions));
        }
    }
}
