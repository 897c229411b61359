/*
 * Static wrapper around a lazily built BaseLogger tagged "PreAuthor". Each log method fetches the
 * logger through getLogger and forwards to the matching BaseLogger level, so the logger is created
 * on the first call. Being abstract, the class serves only through these static methods.
 */
package com.sdk.author;

import com.garnelin.logger.BaseLogger;

public abstract class PreAuthorLogger {
    private static BaseLogger logger = null;
    
    private static BaseLogger getLogger() {
        if (null == logger) {
            logger = new BaseLogger("PreAuthor");
        }
        return logger;
    }
    
    public static void logInfo(String message) {
        getLogger().log(message);
    }
    
    public static void logWarn(String message) {
        getLogger().warn(message);
    }
    
    public static void logError(String message) {
        getLogger().error(message);
    }
    
    public static void logDebug(String message) {
        getLogger().debug(message);
    }
    
    /**
     * A bare exception is logged at the error level, the same level used when a message is paired
     * with an exception.
     */
    public static void logException(Exception exception) {
        getLogger().error(exception);
    }
    
    public static void logErrorWithException(String message, Exception exception) {
        getLogger().error(message, exception);
    }
}
