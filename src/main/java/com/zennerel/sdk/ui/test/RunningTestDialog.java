/*
 * Warning dialog that shows a fixed test-state notice with a single confirm button. initView binds
 * the text view and the button. initData then sets the notice text, which assumes contentText is
 * already bound. Confirming detaches the presenter and then starts channel initialization through
 * MergeManager.
 */
package com.zennerel.sdk.ui.test;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.zennerel.sdk.manager.MergeManager;
import com.garnelin.ui.BaseDialog;

public class RunningTestDialog extends BaseDialog<RunningTestPresenter> implements RunningTestContract.View {

    private AppCompatTextView contentText;
    private AppCompatButton submitButton;

    public RunningTestDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected RunningTestPresenter initPresenter() {
        return new RunningTestPresenter(mActivity, this);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("merge_dialog_running_test");
    }

    @Override
    protected void initView() {
        contentText = rootView.findViewById(loadId("merge_content_tv"));
        submitButton = rootView.findViewById(loadId("merge_submit_btn"));

        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The text is hard-coded here and not loaded from the layout's string resources.
        contentText.setText("请注意，当前项目处理测试状态下，此包体不可正式投放使用!!!");
    }

    @Override
    public void onClick(View view) {
        if (submitButton != null && view.getId() == submitButton.getId()) {
            mPresenter.onDetached();
            // Channel initialization starts only once the warning has been confirmed.
            MergeManager.getInstance().initChannel();
        } else {
            super.onClick(view);
        }
    }
}
