/*
 * Adds no behaviour beyond BasePresenter; the constructor hands the Activity and the view straight
 * to the superclass.
 */
package com.zennerel.sdk.ui.exit;

import android.app.Activity;

import com.garnelin.ui.BasePresenter;

/**
 * 退出游戏对话框的 Presenter，按钮逻辑在对话框中处理，onDetached 关闭对话框
 */
public class ExitGamePresenter extends BasePresenter<ExitGameContract.View> implements ExitGameContract.Presenter {

    public ExitGamePresenter(Activity activity, ExitGameContract.View view) {
        super(activity, view);
    }
}
