package com.garnelin.ui.interfaeces;

/**
 * Presenter contract of the MVP base classes.
 */
public interface IBasePresenter {

    /**
     * Detaches the presenter from its view: the view is dismissed and the presenter leaves
     * MessageManager.
     */
    void onDetached();
}
