/*
 * Turns a string into the lowercase hex form of its MD5 digest through one static call that keeps
 * no state.
 */
package com.sdk.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public abstract class Md5Util {

    /**
     * 计算字符串的 MD5
     *
     * @param value 原文（按 UTF-8 编码）
     * @return 32 位小写十六进制摘要，平台不支持 MD5 时返回 ""
     */
    public static String getMd5String(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a signed byte into 0 to 255, so %02x always writes two
                // digits: byte -1 becomes "ff" and 10 becomes "0a", and 16 bytes give 32
                // characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
