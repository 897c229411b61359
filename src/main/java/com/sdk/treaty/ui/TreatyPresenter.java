/*
 * Links the agreement dialog's view to the hosting activity by passing both straight to
 * BasePresenter, adding no behaviour of its own.
 */
package com.sdk.treaty.ui;

import android.app.Activity;

import com.garnelin.ui.BasePresenter;

/**
 * 功能：协议弹窗的 Presenter
 * <p>
 * Its only job is closing the dialog through the inherited onDetached.
 */
public class TreatyPresenter extends BasePresenter<TreatyContract.View> implements TreatyContract.Presenter {

    public TreatyPresenter(Activity activity, TreatyContract.View view) {
        super(activity, view);
    }
}
