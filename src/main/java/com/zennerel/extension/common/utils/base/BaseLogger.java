/*
 * Puts all log output behind one static flag. Each method forwards to Logger only while
 * isPrinterLog is true, and that flag can only be set through setPrinterLog.
 */
package com.zennerel.extension.common.utils.base;

import com.garnelin.logger.utils.Logger;

@Deprecated
public class BaseLogger {
    /**
     * A static boolean defaults to false, so nothing is printed until setPrinterLog(true) is
     * called.
     */
    private static boolean isPrinterLog;

    /**
     * log and debug both end in Logger.debug and pass only customMsg.
     */
    protected static void log(String className, String msg, String customMsg) {
        if (isPrinterLog) {
            Logger.debug(customMsg);
        }
    }


    protected static void warn(String className, String msg, String customMsg) {
        if (isPrinterLog) {
            Logger.warn(customMsg);
        }
    }

    protected static void debug(String className, String msg, String customMsg) {
        if (isPrinterLog) {
            Logger.debug(customMsg);
        }
    }

    protected static void error(String className, String msg, Exception e) {
        if (isPrinterLog) {
            Logger.error(e);
        }
    }

    /**
     * For an Error only its message is logged, whereas the Exception overload passes the exception
     * object itself.
     */
    protected static void error(String className, String msg, Error e) {
        if (isPrinterLog) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * 是否打印log
     */
    public static boolean isPrinterLog() {
        return isPrinterLog;
    }


    /**
     * 设置log是否输出
     *
     * @param isLog  是否输出log
     */
    public static void setPrinterLog(boolean isLog) {
        isPrinterLog = isLog;
    }


}
