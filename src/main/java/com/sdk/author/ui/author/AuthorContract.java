/*
 * Defines the pre-authorization dialog's MVP roles. A content view swaps between two child frames,
 * and each frame has its own view that displays prepared styled text. A presenter builds each
 * frame's text, switches frames and handles the user's consent.
 */
package com.sdk.author.ui.author;

import android.app.Activity;
import android.text.SpannableStringBuilder;

import com.garnelin.ui.interfaeces.IBasePresenter;
import com.garnelin.ui.interfaeces.IBaseView;

/**
 * 功能：预授权弹窗
 * <p>
 * The dialog shows one child frame at a time: index 0 is the agreement frame and index 1 is the
 * exit frame. Both frames share the dialog's presenter.
 */
public interface AuthorContract {

    interface ContentView extends IBaseView {
        /**
         * 切换子页面
         *
         * @param index 0 协议页面，1 退出页面
         */
        void showChildView(int index);
    }

    interface AuthorFrameView extends IBaseView {
        /**
         * 显示协议内容
         */
        void showContent(SpannableStringBuilder contentBuilder);
    }

    interface ExitFrameView extends IBaseView {
        /**
         * 显示退出提示内容
         */
        void showContent(SpannableStringBuilder contentBuilder);
    }

    /**
     * Each init method receives the frame view meant to display the built content, along with the
     * text and link colours to style it with.
     */
    interface Presenter extends IBasePresenter {
        /**
         * 构建协议页面的内容
         */
        void initAuthorContent(Activity activity, AuthorFrameView contentView, int textColor, int linkColor);

        /**
         * 构建退出页面的内容
         */
        void initExitContent(Activity activity, ExitFrameView contentView, int textColor, int linkColor);

        /**
         * 切换子页面
         *
         * @param index 0 协议页面，1 退出页面
         */
        void showChildView(int index);

        /**
         * 用户同意隐私授权
         */
        void grantedPreAuthor();
    }
}
