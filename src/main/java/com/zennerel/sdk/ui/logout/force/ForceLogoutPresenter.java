/*
 * Adds no behaviour beyond BasePresenter; the constructor hands the Activity and the contract's
 * view straight to the superclass.
 */
package com.zennerel.sdk.ui.logout.force;

import android.app.Activity;

import com.garnelin.ui.BasePresenter;

/**
 * 强制下线对话框的 Presenter，按钮逻辑在对话框中处理，onDetached 关闭对话框
 */
public class ForceLogoutPresenter extends BasePresenter<ForceLogoutContract.View> implements ForceLogoutContract.Presenter {

    public ForceLogoutPresenter(Activity activity, ForceLogoutContract.View view) {
        super(activity, view);
    }
}
