/*
 * An immutable pair of a code and an optional payload, posted through MessageManager. The
 * one-argument constructor leaves data null, and toString supplies the debug log line written for
 * each post.
 */
package com.garnelin.ui.message;

public abstract class BaseMessageEvent {
    private final Object code;
    private final Object data;

    public BaseMessageEvent(Object code) {
        this.code = code;
        this.data = null;
    }

    public BaseMessageEvent(Object code, Object data) {
        this.code = code;
        this.data = data;
    }

    public Object getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseMessageEvent{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
