/*
 * Gives reflective access to one static field of a class and passes lookup and access errors on to
 * the caller.
 */
package com.sdk.common.utils;

import java.lang.reflect.Field;

/**
 * 反射工具
 */
public abstract class ReflectionUtils {

    /**
     * 读取类的静态字段，并按指定类型返回
     * <p>
     * The field may be private. A value that is not of the given type throws ClassCastException.
     *
     * @param clazz     字段所在的类
     * @param type      字段值的类型
     * @param fieldName 字段名
     * @return 字段的值
     */
    public static <T> T getClassStaticFiledWithType(Class<?> clazz, Class<T> type, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        // get(null) only works because the field is static. Class.cast passes a null field value
        // through unchanged instead of throwing.
        return type.cast(field.get(null));
    }
}
