/*
 * Two independent string helpers: an MD5 hex digest that reports failure as an empty string, and a
 * whitespace stripper that maps null to an empty string.
 */
package com.garnelin.mobile;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 摘要与文本处理工具
 */
public abstract class DigestUtil {

    /**
     * MD5 摘要
     *
     * @param value 原文
     * @return 32 位小写十六进制摘要，失败时返回空字符串
     */
    public static String digest(String value) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking gives 0..255 and %02x pads to two digits, so byte -1 becomes "ff" and 10
                // becomes "0a", keeping the result at 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // A null value also ends here, through the NullPointerException from getBytes, so
            // digest(null) returns an empty string.
            MobileLogger.error(e);
        }
        return "";
    }

    /**
     * 去掉一行文本中的所有空白，例如 "model name\t: Intel" 变为 "modelname:Intel"
     *
     * @param line 一行文本
     * @return 去掉空白后的文本，不为 null
     */
    public static String parseLine(String line) {
        if (line == null) {
            return "";
        }
        return line.replaceAll("\\s+", "");
    }
}
