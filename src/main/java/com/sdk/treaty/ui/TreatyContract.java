/*
 * Names the view and presenter roles of the agreement dialog without adding any methods to the
 * base interfaces.
 */
package com.sdk.treaty.ui;

import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;

/**
 * 功能：协议弹窗
 * <p>
 * Nothing beyond the base contract: the dialog loads the agreement and the presenter closes it.
 */
public interface TreatyContract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter {
    }
}
