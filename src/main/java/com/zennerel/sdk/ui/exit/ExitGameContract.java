/*
 * Adds no methods: View and Presenter only extend the shared UI base interfaces, as distinct
 * types.
 */
package com.zennerel.sdk.ui.exit;

import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;

/**
 * 退出游戏对话框的 MVP 契约
 */
public interface ExitGameContract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter {
    }
}
