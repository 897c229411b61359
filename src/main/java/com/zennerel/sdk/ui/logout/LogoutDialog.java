/*
 * Two-button dialog that confirms a logout. It follows the same BaseDialog steps: initPresenter
 * supplies a LogoutPresenter, initView binds both buttons from rootView, and onClick routes the
 * taps. The logout button first reports through MergeManager.notifyLogoutResult and then detaches
 * the presenter. The continue button only detaches, and other views fall through to BaseDialog.
 */
package com.zennerel.sdk.ui.logout;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.zennerel.sdk.manager.MergeManager;
import com.garnelin.ui.BaseDialog;

/**
 * Description: logout
 */
public class LogoutDialog extends BaseDialog<LogoutPresenter> implements LogoutContract.View {

    private AppCompatButton logoutButton;
    private AppCompatButton continueButton;

    public LogoutDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected LogoutPresenter initPresenter() {
        return new LogoutPresenter(mActivity, this);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("merge_dialog_logout");
    }

    @Override
    protected void initView() {
        logoutButton = rootView.findViewById(loadId("merge_logout_btn"));
        continueButton = rootView.findViewById(loadId("merge_continue_btn"));
        logoutButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // Views are matched by id, and a null button skips its branch instead of throwing.
        if (logoutButton != null && view.getId() == logoutButton.getId()) {
            // The logout result is sent before onDetached runs.
            MergeManager.getInstance().notifyLogoutResult();
            mPresenter.onDetached();
        } else if (continueButton != null && view.getId() == continueButton.getId()) {
            mPresenter.onDetached();
        } else {
            super.onClick(view);
        }
    }
}
