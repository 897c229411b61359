/*
 * AndroidX counterpart of RationaleDialogFragment, used by FragmentPermissionsHelper. It packs the
 * same request into its arguments, picks its callback from a parent fragment or host context at
 * attach time, and builds a compat dialog the user cannot cancel, whose buttons go to a
 * RationaleClickListener. Unlike the platform version, it keeps no saved-state flag and relies on
 * the manager's isStateSaved.
 */
package com.garnelin.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

public class RationaleDialogFragmentCompat extends AppCompatDialogFragment {

    private PermissionResultCallback listener;

    public static RationaleDialogFragmentCompat newInstance(String rationale, String positiveButton, String negativeButton,
                                                            int theme, int requestCode, String[] perms) {
        RationaleDialogFragmentCompat dialogFragment = new RationaleDialogFragmentCompat();
        // PermissionRequest takes the buttons first and the rationale third, as
        // RationaleDialogFragment.newInstance does.
        PermissionRequest request = new PermissionRequest(positiveButton, negativeButton, rationale, theme, requestCode, perms);
        Bundle args = request.toBundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof PermissionResultCallback) {
                listener = (PermissionResultCallback) getParentFragment();
            }
        }
        // When both the parent fragment and the context implement the callback, the context wins
        // because it is assigned last.
        if (context instanceof PermissionResultCallback) {
            listener = (PermissionResultCallback) context;
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        PermissionRequest request = new PermissionRequest(getArguments());
        RationaleClickListener clickListener = new RationaleClickListener(this, request, listener, null);
        return request.createCompatDialog(getContext(), clickListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so this fragment stops referencing the old host; onAttach sets it
        // again on the next attach.
        listener = null;
    }

    public void showSafely(FragmentManager fragmentManager, String rationaleDialogTag) {
        // The androidx FragmentManager offers isStateSaved on every API level, so no version check
        // is needed here.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        show(fragmentManager, rationaleDialogTag);
    }

}
