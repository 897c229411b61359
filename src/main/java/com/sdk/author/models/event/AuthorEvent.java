/*
 * Only the AuthorCode reaches BaseMessageEvent, so receivers tell these events apart by code
 * alone.
 */
package com.sdk.author.models.event;

import com.garnelin.ui.message.BaseMessageEvent;

/**
 * 预授权流程的消息事件，事件码为 {@link AuthorCode}，不带数据
 */
public class AuthorEvent extends BaseMessageEvent {

    public AuthorEvent(AuthorCode code) {
        super(code);
    }
}
