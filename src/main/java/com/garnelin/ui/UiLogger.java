/*
 * Static logging helpers that send error, warn and debug messages to one BaseLogger, which is
 * created on first use and then shared by every later call.
 */
package com.garnelin.ui;

import com.garnelin.logger.BaseLogger;

public abstract class UiLogger {

    private static BaseLogger logger;

    private static BaseLogger getLogger() {
        if (logger == null) {
            logger = new BaseLogger("");
        }
        return logger;
    }

    public static void error(String msg) {
        getLogger().error(msg);
    }

    public static void warn(String msg) {
        getLogger().warn(msg);
    }

    public static void debug(String msg) {
        getLogger().debug(msg);
    }

}
