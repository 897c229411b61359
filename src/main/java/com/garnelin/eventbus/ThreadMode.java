package com.garnelin.eventbus;

/**
 * Where a subscriber method is called.
 */
public enum ThreadMode {
    /**
     * On the thread that posted the event.
     */
    POSTING,
    /**
     * On the Android main thread: directly when posted from it, otherwise through a Handler on
     * the main Looper.
     */
    MAIN
}
