/*
 * Dialog offering a choice between exit and retrying initialization. initView binds both buttons
 * from rootView. The exit button detaches the presenter and then ends the process. The init button
 * detaches the presenter and then asks MergeManager to initialize the channel again.
 */
package com.zennerel.sdk.ui.reInit;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.zennerel.sdk.manager.MergeManager;
import com.garnelin.ui.BaseDialog;

public class ReInitDialog extends BaseDialog<ReInitPresenter> implements ReInitContract.View {

    private AppCompatButton exitButton;
    private AppCompatButton initButton;

    public ReInitDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected ReInitPresenter initPresenter() {
        return new ReInitPresenter(mActivity, this);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("merge_dialog_reinit");
    }

    @Override
    protected void initView() {
        exitButton = rootView.findViewById(loadId("merge_exit_btn"));
        initButton = rootView.findViewById(loadId("merge_init_btn"));
        exitButton.setOnClickListener(this);
        initButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (exitButton != null && view.getId() == exitButton.getId()) {
            // Detaching must come first, because System.exit(0) ends the process and nothing after
            // it runs.
            mPresenter.onDetached();
            System.exit(0);
        } else if (initButton != null && view.getId() == initButton.getId()) {
            mPresenter.onDetached();
            // initChannel runs after the detach, so a later failure can open a new dialog without
            // this presenter still being attached.
            MergeManager.getInstance().initChannel();
        } else {
            super.onClick(view);
        }
    }
}
