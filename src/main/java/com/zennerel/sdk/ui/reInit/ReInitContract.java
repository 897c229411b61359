/*
 * Adds no methods: View and Presenter only extend the shared UI base interfaces, as distinct
 * types.
 */
package com.zennerel.sdk.ui.reInit;

import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;

/**
 * 重新初始化对话框的 MVP 契约
 */
public interface ReInitContract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter {
    }
}
