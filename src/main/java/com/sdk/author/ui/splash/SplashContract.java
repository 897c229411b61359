/*
 * Defines the splash start-up roles. The view carries out screen actions: closing dialogs, showing
 * the channel splash activity or image, the pre-authorization dialog, or the game. The presenter
 * receives init, the permission request, the consent signal and the completion signals for the two
 * channel splash steps.
 */
package com.sdk.author.ui.splash;

import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;

/**
 * 功能：闪屏启动流程
 * <p>
 * The presenter decides the order of the steps; the view carries each one out and reports back
 * through the presenter's finish methods.
 */
public interface SplashContract {

    interface View extends IBaseView {
        /**
         * 关闭所有对话框
         */
        void closeAllDialog();

        /**
         * 展示渠道闪屏 Activity
         */
        void showChannelSplashActivity();

        /**
         * 展示渠道闪屏图片
         */
        void showChannelSplashPng();

        /**
         * 进入游戏
         */
        void showGame();

        /**
         * 展示预授权弹窗
         */
        void showPreAuthorization();
    }

    interface Presenter extends IBasePresenter {
        /**
         * 开始启动流程
         */
        void init();

        /**
         * 用户同意隐私授权
         */
        void grantedPreAuthor();

        /**
         * 渠道闪屏图片展示完成
         */
        void finishChannelPng();

        /**
         * 渠道闪屏 Activity 展示完成
         */
        void finishChannelActivity();

        /**
         * 申请权限
         */
        void requestPermission();
    }
}
