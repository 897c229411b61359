/*
 * Two-button dialog that asks whether to quit the game. initPresenter supplies an
 * ExitGamePresenter, and initView binds both buttons by resource name from the layout chosen in
 * initLayoutId. onClick then routes each tap: exit first reports to MergeManager and then detaches
 * the presenter, continue only detaches, and any other view goes to BaseDialog.
 */
package com.zennerel.sdk.ui.exit;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.zennerel.sdk.manager.MergeManager;
import com.garnelin.ui.BaseDialog;

/**
 * 退出游戏的对话框
 */

public class ExitGameDialog extends BaseDialog<ExitGamePresenter> implements ExitGameContract.View {

    private AppCompatButton exitButton;
    private AppCompatButton continueButton;

    public ExitGameDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected ExitGamePresenter initPresenter() {
        return new ExitGamePresenter(mActivity, this);
    }

    /**
     * 初始化布局id
     *
     * @return 布局文件的id
     */
    @Override
    protected int initLayoutId() {
        return loadLayout("merge_dialog_exit");
    }

    @Override
    protected void initView() {
        exitButton = findViewById(loadId("merge_exit_btn"));
        continueButton = findViewById(loadId("merge_continue_btn"));
        //设置按钮的点击事件
        exitButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // Views are matched by id, and the null checks stop an unbound button from throwing.
        if (exitButton != null && view.getId() == exitButton.getId()) {
            // The exit result is sent before onDetached, while the presenter is still attached.
            MergeManager.getInstance().notifyExitResult();
            mPresenter.onDetached();
        } else if (continueButton != null && view.getId() == continueButton.getId()) {
            mPresenter.onDetached();
        } else {
            super.onClick(view);
        }
    }
}
