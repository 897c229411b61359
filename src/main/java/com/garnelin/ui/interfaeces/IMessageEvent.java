package com.garnelin.ui.interfaeces;

import com.garnelin.ui.message.BaseMessageEvent;

/**
 * Messaging hooks shared by views and presenters, carried over MessageManager.
 */
public interface IMessageEvent {

    /**
     * Receives the posted messages; implementations mark it @Subscribe(threadMode = MAIN).
     */
    void onMessageEvent(BaseMessageEvent event);

    /**
     * Posts a message to every registered receiver.
     */
    void postMessage(BaseMessageEvent event);
}
