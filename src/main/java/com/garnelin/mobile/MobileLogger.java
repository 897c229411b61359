/*
 * Static logging front for the device module: every call is forwarded to one BaseLogger tagged
 * "MobileDevice", created on first use and reused after that.
 */
package com.garnelin.mobile;

import com.garnelin.logger.BaseLogger;

/**
 * 设备模块的日志工具类
 */
public abstract class MobileLogger {

    private static BaseLogger logger;

    /**
     * Each public method goes through here, so no call needs a prior setup step.
     */
    private static BaseLogger getLogger() {
        if (logger == null) {
            logger = new BaseLogger("MobileDevice");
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

    public static void error(Exception e) {
        getLogger().error(e);
    }

    public static void error(String msg, Exception e) {
        getLogger().error(msg, e);
    }
}
