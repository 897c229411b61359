package com.garnelin.logger.utils;

import com.garnelin.logger.BaseLogger;

/**
 * Static facade over one shared BaseLogger tagged "Logger". Every method forwards to it unchanged,
 * so output format and level filtering are whatever BaseLogger applies.
 */
public class Logger {
    private static BaseLogger logger;
    private Logger(){}

    /**
     * 手动触发埋点日志
     * @param msg 消息
     */
    public static void burialPoint(String msg){
        loadLogger().burialPoint(msg);
    }

    /**
     * 记录异常信息日志
     * @param e 异常对象
     */
    public static void caughtException(Throwable e){
        loadLogger().caughtException(e);
    }

    /**
     * 验证问题时，调试的日志
     * @param msg 消息
     */
    public static void debug(String msg){
        loadLogger().debug(msg);
    }

    /**
     * 验证出错时的调试日志
     * @param msg 消息
     */
    public static void error(String msg){
        loadLogger().error(msg);
    }

    /**
     * 提供日志对象
     * @return 日志对象
     */
    private static BaseLogger loadLogger(){
        // The logger is created on the first call, so callers need no setup step before logging.
        if (logger == null) {
            logger = new BaseLogger("Logger");
        }
        return logger;
    }

    /**
     * 常规日志
     * @param msg 消息
     */
    public static void log(String msg){
        loadLogger().log(msg);
    }

    /**
     * 验证问题时，需要提醒开发者的日志
     * @param msg 消息
     */
    public static void warn(String msg){
        loadLogger().warn(msg);
    }

    /**
     * 记录异常信息日志
     * @param throwable 异常对象
     */
    public static void error(Exception throwable){
        loadLogger().error(throwable);
    }

    public static void error(String msg, Exception throwable){
        loadLogger().error(msg, throwable);
    }
}
