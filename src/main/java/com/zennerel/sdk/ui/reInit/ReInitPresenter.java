/*
 * Adds no behaviour beyond BasePresenter; the constructor hands the Activity and the view straight
 * to the superclass.
 */
package com.zennerel.sdk.ui.reInit;

import android.app.Activity;

import com.garnelin.ui.BasePresenter;

/**
 * 重新初始化对话框的 Presenter，按钮逻辑在对话框中处理，onDetached 关闭对话框
 */
public class ReInitPresenter extends BasePresenter<ReInitContract.View> implements ReInitContract.Presenter {

    public ReInitPresenter(Activity activity, ReInitContract.View view) {
        super(activity, view);
    }
}
