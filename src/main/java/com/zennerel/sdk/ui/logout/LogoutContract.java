/*
 * Adds no methods: View and Presenter only extend the shared UI base interfaces, as distinct
 * types.
 */
package com.zennerel.sdk.ui.logout;

import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;

/**
 * 注销账号对话框的 MVP 契约
 */
public interface LogoutContract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter {
    }
}
