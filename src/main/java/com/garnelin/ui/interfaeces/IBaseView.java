/*
 * Lets a presenter drive its view: show or hide a loading indicator, show a toast, and close the
 * view.
 */
package com.garnelin.ui.interfaeces;

/**
 * View contract of the MVP base classes (BaseActivity, BaseDialog, BaseFrameLayout).
 */
public interface IBaseView {

    void showLoading(String message);

    void hideLoading();

    void toastMessage(String message);

    /**
     * Closes the view. BasePresenter.onDetached calls it before unregistering itself.
     */
    void dismiss();
}
