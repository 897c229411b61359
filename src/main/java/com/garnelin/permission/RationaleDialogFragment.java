/*
 * Platform DialogFragment that shows a permission rationale the user cannot cancel. Its texts,
 * theme, request code and permissions travel as a Bundle from PermissionRequest, so they survive
 * the fragment being recreated. The buttons are handled by a RationaleClickListener that gets the
 * result callback found at attach time. showSafely refuses to show once state has been saved.
 */
package com.garnelin.permission;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

public class RationaleDialogFragment extends DialogFragment {

    private PermissionResultCallback listener;
    private boolean stateSaved = false;

    public static RationaleDialogFragment newInstance(String positiveButton, String negativeButton, String rationale, int theme,
                                                      int requestCode, String[] perms) {
        RationaleDialogFragment dialogFragment = new RationaleDialogFragment();
        PermissionRequest request = new PermissionRequest(positiveButton, negativeButton, rationale, theme, requestCode, perms);
        Bundle args = request.toBundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() != null) {
            // A parent fragment that implements the callback is taken first, but a host context
            // that implements it too replaces it.
            if (getParentFragment() instanceof PermissionResultCallback) {
                listener = (PermissionResultCallback) getParentFragment();
            }
        }
        if (context instanceof PermissionResultCallback) {
            listener = (PermissionResultCallback) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside touches cannot close it, so the user has to answer through a
        // button.
        setCancelable(false);
        PermissionRequest request = new PermissionRequest(getArguments());
        RationaleClickListener clickListener = new RationaleClickListener(this, request, listener, null);
        return request.createDialog(getActivity(), clickListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Never reset, so once it is set this instance will not show again through showSafely.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    public void showSafely(FragmentManager fragmentManager, String rationaleDialogTag) {
        // FragmentManager.isStateSaved exists only from API 26 (O); older releases rely on the
        // stateSaved flag alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (fragmentManager.isStateSaved()) {
                return;
            }
        }

        if (stateSaved) {
            return;
        }
        show(fragmentManager, rationaleDialogTag);
    }
}
