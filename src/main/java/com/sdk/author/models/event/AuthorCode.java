package com.sdk.author.models.event;

/**
 * 预授权流程的消息事件码
 */
public enum AuthorCode {
    /**
     * 用户同意隐私授权，由 AuthorPresenter 发出
     */
    grantedPreAuthor,
    /**
     * 渠道闪屏 Activity 结束，由渠道的闪屏 Activity 通过 MessageManager 发出
     */
    finishChannelSplash
}
