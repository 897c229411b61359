/*
 * Adds no behaviour beyond BasePresenter; the constructor hands the Activity and the contract's
 * view straight to the superclass.
 */
package com.zennerel.sdk.ui.test;

import android.app.Activity;

import com.garnelin.ui.BasePresenter;

/**
 * 测试状态提示对话框的 Presenter，按钮逻辑在对话框中处理，onDetached 关闭对话框
 */
public class RunningTestPresenter extends BasePresenter<RunningTestContract.View> implements RunningTestContract.Presenter {

    public RunningTestPresenter(Activity activity, RunningTestContract.View view) {
        super(activity, view);
    }
}
