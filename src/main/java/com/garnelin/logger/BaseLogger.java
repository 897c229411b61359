/*
 * Thin wrapper that sends each level to the matching android.util.Log priority under the tag fixed
 * at construction. Nothing is filtered or buffered, and the prefixed variants only add a marker to
 * the message text.
 */
package com.garnelin.logger;

import android.util.Log;

/**
 * One logger per module tag, printing through android.util.Log. Every level is printed; the tag
 * may be empty.
 */
public class BaseLogger {

    private final String tag;

    public BaseLogger(String tag) {
        this.tag = tag;
    }

    /**
     * 常规日志
     * @param msg 消息
     */
    public void log(String msg) {
        Log.i(tag, msg);
    }

    /**
     * 验证问题时，调试的日志
     * @param msg 消息
     */
    public void debug(String msg) {
        Log.d(tag, msg);
    }

    /**
     * 验证问题时，需要提醒开发者的日志
     * @param msg 消息
     */
    public void warn(String msg) {
        Log.w(tag, msg);
    }

    /**
     * 验证出错时的调试日志
     * @param msg 消息
     */
    public void error(String msg) {
        Log.e(tag, msg);
    }

    /**
     * 记录异常信息日志
     * @param e 异常对象
     */
    public void error(Exception e) {
        // String.valueOf gives the exception's toString, its class and message, as the line, and
        // passing e as well appends the stack trace.
        Log.e(tag, String.valueOf(e), e);
    }

    public void error(String msg, Exception e) {
        Log.e(tag, msg, e);
    }

    /**
     * 手动触发埋点日志
     * @param msg 消息
     */
    public void burialPoint(String msg) {
        // The fixed prefix makes these lines searchable among ordinary info logs.
        Log.i(tag, "[BurialPoint] " + msg);
    }

    /**
     * 记录异常信息日志
     * @param throwable 异常对象
     */
    public void caughtException(Throwable throwable) {
        Log.e(tag, "[CaughtException] " + throwable, throwable);
    }
}
