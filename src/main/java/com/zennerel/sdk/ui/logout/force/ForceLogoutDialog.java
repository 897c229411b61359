/*
 * One-button dialog whose only choice is to exit. initPresenter supplies a ForceLogoutPresenter,
 * and initView binds the single button from the layout. Tapping it reports an exit result to
 * MergeManager and then detaches the presenter; other views go to BaseDialog.
 */
package com.zennerel.sdk.ui.logout.force;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.zennerel.sdk.manager.MergeManager;
import com.garnelin.ui.BaseDialog;

public class ForceLogoutDialog extends BaseDialog<ForceLogoutPresenter> implements ForceLogoutContract.View {

    private AppCompatButton exitButton;

    public ForceLogoutDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected ForceLogoutPresenter initPresenter() {
        return new ForceLogoutPresenter(mActivity, this);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("merge_dialog_logout_force");
    }

    @Override
    protected void initView() {
        exitButton = rootView.findViewById(loadId("merge_exit_btn"));
        exitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (exitButton != null && view.getId() == exitButton.getId()) {
            // This sends the same exit result as ExitGameDialog, not a logout result.
            MergeManager.getInstance().notifyExitResult();
            mPresenter.onDetached();
        } else {
            super.onClick(view);
        }
    }
}
