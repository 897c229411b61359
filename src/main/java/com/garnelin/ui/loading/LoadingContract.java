/*
 * Pairs the loading dialog's view, which adds nothing to IBaseView, with a presenter that loads
 * its frame animation. Both loaders return null on failure, so the caller must check the result
 * before starting it.
 */
package com.garnelin.ui.loading;

import android.graphics.drawable.AnimationDrawable;

import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;

/**
 * 加载弹窗的契约
 */
public interface LoadingContract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter {

        /**
         * 加载内置的加载动画 ui_anim_loading，失败时返回null
         */
        AnimationDrawable loadDefaultAnim();

        /**
         * 加载游戏提供的加载动画 user_anim，失败时返回null
         */
        AnimationDrawable loadUserAnim();
    }
}
