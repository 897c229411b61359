/*
 * Stand-in for the U8 framework's array helper (com.u8.sdk.utils.Arrays).
 */
package com.u8.sdk.utils;

public class Arrays {

    public static <T> boolean contain(T[] array, T value) {
        for (T item : array) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
