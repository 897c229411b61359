/*
 * A static logging front for the permission code sends debug, warning and error text to one
 * BaseLogger tagged "Permission", created on first use.
 */
package com.garnelin.permission;

import com.garnelin.logger.BaseLogger;

public abstract class PermissionLog {

    private static BaseLogger logger;

    private static BaseLogger getLogger() {
        if (logger == null) {
            logger = new BaseLogger("Permission");
        }
        return logger;
    }

    public static void logError(String info) {
        getLogger().error(info);
    }

    public static void logWarning(String info) {
        getLogger().warn(info);
    }

    public static void logDebug(String info) {
        getLogger().debug(info);
    }

}
