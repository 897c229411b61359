/*
 * Adds no methods: View and Presenter only extend the shared UI base interfaces, as distinct
 * types.
 */
package com.zennerel.sdk.ui.logout.force;

import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;

/**
 * 强制下线对话框的 MVP 契约
 */
public interface ForceLogoutContract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter {
    }
}
