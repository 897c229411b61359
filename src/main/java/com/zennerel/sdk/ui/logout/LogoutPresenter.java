/*
 * Adds no behaviour beyond BasePresenter; the constructor hands the Activity and the view straight
 * to the superclass.
 */
package com.zennerel.sdk.ui.logout;

import android.app.Activity;

import com.garnelin.ui.BasePresenter;

/**
 * 注销账号对话框的 Presenter，按钮逻辑在对话框中处理，onDetached 关闭对话框
 */
public class LogoutPresenter extends BasePresenter<LogoutContract.View> implements LogoutContract.Presenter {

    public LogoutPresenter(Activity activity, LogoutContract.View view) {
        super(activity, view);
    }
}
