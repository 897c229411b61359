/*
 * Adds no methods: View and Presenter only extend the shared UI base interfaces, as distinct
 * types.
 */
package com.zennerel.sdk.ui.test;

import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;

/**
 * 测试状态提示对话框的 MVP 契约
 */
public interface RunningTestContract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter {
    }
}
