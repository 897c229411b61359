/*
 * Static facade that forwards every logging call to one BaseLogger tagged "Web". Each public
 * method goes through getLogger, so the logger is built on the first log call rather than when the
 * class loads. The private constructor means the class is used only through its static methods.
 */
package com.garnelin.web.utils;

import com.garnelin.logger.BaseLogger;

public class Logger {
    
    private static BaseLogger mLogger = null;
    
    private Logger() {
    }
    
    /**
     * Creates the BaseLogger on first use and returns that same instance on every later call.
     */
    private static BaseLogger getLogger() {
        if (null == mLogger) {
            mLogger = new BaseLogger("Web");
        }
        return mLogger;
    }
    
    public static void log(String message) {
        getLogger().log(message);
    }
    
    public static void warn(String message) {
        getLogger().warn(message);
    }
    
    public static void error(String message) {
        getLogger().error(message);
    }
    
    public static void error(Exception exception) {
        getLogger().error(exception);
    }
    
    public static void error(String message, Exception exception) {
        getLogger().error(message, exception);
    }
    
    public static void debug(String message) {
        getLogger().debug(message);
    }
    
    public static void burialPoint(String message) {
        getLogger().burialPoint(message);
    }
    
    public static void caughtException(Throwable throwable) {
        getLogger().caughtException(throwable);
    }
}
