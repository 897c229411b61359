/*
 * Resolves resource ids from names at runtime, so code can reach resources by string. Each typed
 * getter passes a fixed resource type to one shared lookup, and getColor takes one more step to
 * return the colour value itself.
 */
package com.sdk.common.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * 按名称查找资源 ID
 * <p>
 * Every lookup goes through Resources.getIdentifier in the context's own package, so a name that
 * is not declared gives 0.
 */
public abstract class ResourceHelper {

    /**
     * The type argument is the resource type name as used in R, such as "string" or "layout". A
     * name missing under that type gives 0, so callers must check for 0 before using the id.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 获取字符串资源 ID
     */
    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    /**
     * 获取控件 ID
     */
    public static int getViewId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * 获取图片资源 ID
     */
    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * 获取布局资源 ID
     */
    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    /**
     * 获取颜色资源 ID
     */
    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    /**
     * 获取尺寸资源 ID
     */
    public static int getDimenId(Context context, String name) {
        return getIdentifier(context, name, "dimen");
    }

    /**
     * 获取样式资源 ID
     */
    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    /**
     * 获取动画资源 ID
     */
    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    /**
     * 获取颜色值
     * <p>
     * Returns the resolved ARGB value rather than the id. An undeclared name throws
     * Resources.NotFoundException, like ContextCompat.getColor with id 0.
     */
    public static int getColor(Context context, String name) {
        // ContextCompat uses Context.getColor on API 23 and later and Resources.getColor before
        // that, so this call works across the whole SDK range.
        return ContextCompat.getColor(context, getColorId(context, name));
    }
}
