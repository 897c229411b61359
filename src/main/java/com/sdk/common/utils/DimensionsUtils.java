/*
 * Screen size helpers built on two metric sources. dp conversion uses the system metrics, while
 * full-screen width and height come from the default display's real metrics. System bar heights
 * come from the platform dimen resources. The navigation bar test compares real metrics with the
 * app's metrics.
 */
package com.sdk.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕尺寸相关工具
 */
public abstract class DimensionsUtils {

    /**
     * dp 转 px
     * <p>
     * Uses the system display metrics, so no Context is needed.
     */
    public static int dp2px(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating: 10 dp at
        // density 2.75 is 27.5, plus 0.5 is 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 获取屏幕宽度（包含系统栏，整块屏幕的像素）
     */
    public static int getPhoneWidthPixels(Context context) {
        // Real metrics cover areas under the system bars, so this can exceed
        // getDeviceMetrics(context).widthPixels.
        return getRealMetrics(context).widthPixels;
    }

    /**
     * 获取屏幕高度（包含系统栏，整块屏幕的像素）
     */
    public static int getPhoneHeightPixels(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度，未知时返回 -1
     */
    public static int getStatusHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * 获取导航栏高度
     *
     * @return 导航栏高度，未知时返回 -1
     */
    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    /**
     * 是否存在导航栏
     * <p>
     * The navigation bar is the part of the real screen that the app's display area leaves out.
     */
    public static boolean isNavigationBarExist(Context context) {
        // For example, a real height of 2400 against an app height of 2274 counts as a navigation
        // bar; equal values in both directions mean none.
        Display display = getDisplay(context);
        DisplayMetrics realMetrics = new DisplayMetrics();
        DisplayMetrics appMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        display.getMetrics(appMetrics);
        return realMetrics.heightPixels > appMetrics.heightPixels || realMetrics.widthPixels > appMetrics.widthPixels;
    }

    /**
     * 获取当前上下文的屏幕信息
     */
    public static DisplayMetrics getDeviceMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static int getSystemDimension(Context context, String name) {
        int resourceId = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such resource, which is reported as -1.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return -1;
    }

    private static Display getDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        getDisplay(context).getRealMetrics(metrics);
        return metrics;
    }
}
