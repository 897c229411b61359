/*
 * Holds the arguments of a permission rationale dialog and moves them through a Bundle. toBundle()
 * writes every field under the private keys and the Bundle constructor reads them back, so both
 * sides rely on the same key set. The two create methods build the same untitled, non-cancelable
 * dialog, one on the platform AlertDialog and one on androidx, and neither shows it.
 */
package com.garnelin.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

/**
 * 理由弹窗的请求参数，经由Bundle在弹窗Fragment的arguments中传递
 */
class PermissionRequest {

    /**
     * Shared by toBundle() and the Bundle constructor; renaming a key means Bundles written under
     * the old name no longer read back.
     */
    private static final String KEY_POSITIVE_BUTTON = "positiveButton";
    private static final String KEY_NEGATIVE_BUTTON = "negativeButton";
    private static final String KEY_RATIONALE_MESSAGE = "rationaleMsg";
    private static final String KEY_THEME = "theme";
    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_PERMISSIONS = "permissions";

    String positiveButton;
    String negativeButton;
    String rationaleMsg;
    int theme;
    int requestCode;
    String[] permissions;

    PermissionRequest(String positiveButton, String negativeButton, String rationaleMsg, int theme, int requestCode,
                      String[] permissions) {
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.rationaleMsg = rationaleMsg;
        this.theme = theme;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    /**
     * A key absent from the Bundle reads as null for the strings and the array, and as 0 for theme
     * and requestCode.
     */
    PermissionRequest(Bundle bundle) {
        positiveButton = bundle.getString(KEY_POSITIVE_BUTTON);
        negativeButton = bundle.getString(KEY_NEGATIVE_BUTTON);
        rationaleMsg = bundle.getString(KEY_RATIONALE_MESSAGE);
        theme = bundle.getInt(KEY_THEME);
        requestCode = bundle.getInt(KEY_REQUEST_CODE);
        permissions = bundle.getStringArray(KEY_PERMISSIONS);
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_POSITIVE_BUTTON, positiveButton);
        bundle.putString(KEY_NEGATIVE_BUTTON, negativeButton);
        bundle.putString(KEY_RATIONALE_MESSAGE, rationaleMsg);
        bundle.putInt(KEY_THEME, theme);
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        bundle.putStringArray(KEY_PERMISSIONS, permissions);
        return bundle;
    }

    /**
     * 平台AlertDialog，theme大于0时使用该主题
     */
    android.app.AlertDialog createDialog(Context context, DialogInterface.OnClickListener listener) {
        android.app.AlertDialog.Builder builder;
        if (theme > 0) {
            builder = new android.app.AlertDialog.Builder(context, theme);
        } else {
            builder = new android.app.AlertDialog.Builder(context);
        }
        // Both buttons share the listener, which tells them apart by its which argument. Only a
        // button press closes the dialog, and create() leaves showing it to the caller.
        return builder
                .setCancelable(false)
                .setPositiveButton(positiveButton, listener)
                .setNegativeButton(negativeButton, listener)
                .setMessage(rationaleMsg)
                .create();
    }

    /**
     * androidx AlertDialog，theme大于0时使用该主题
     */
    AlertDialog createCompatDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder;
        if (theme > 0) {
            builder = new AlertDialog.Builder(context, theme);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        // Same setup as createDialog, but on androidx AlertDialog, which expects an
        // AppCompat-themed context.
        return builder
                .setCancelable(false)
                .setPositiveButton(positiveButton, listener)
                .setNegativeButton(negativeButton, listener)
                .setMessage(rationaleMsg)
                .create();
    }
}
