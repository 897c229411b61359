/*
 * Delegates to android.util.Base64 with the DEFAULT flag, which uses the standard alphabet.
 */
package com.sdk.common.utils;

/**
 * Base64 解码
 */
public abstract class Base64 {

    /**
     * 解码标准 Base64 字符串
     * <p>
     * Line breaks in the input are ignored. Input that is not valid Base64 throws
     * IllegalArgumentException.
     *
     * @param data Base64 字符串
     * @return 解码后的字节
     */
    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
