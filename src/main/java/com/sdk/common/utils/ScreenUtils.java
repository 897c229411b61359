/*
 * Sets a window's cutout mode and system-bar flags for a full-screen game view, and reads the
 * current orientation from the context's configuration. All methods are static and keep no state.
 */
package com.sdk.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕方向与全面屏适配
 */
public abstract class ScreenUtils {

    /**
     * 全面屏适配
     * <p>
     * Lets the content reach into the display cutout (Android 9+) and hides the status and
     * navigation bars in sticky immersive mode. Applying it again sets the same values, so it can
     * run on every focus regain.
     *
     * @param window 窗口
     */
    public static void setWindowScreen(Window window) {
        // layoutInDisplayCutoutMode only exists from API 28, so older devices go straight to the
        // bar flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Changes to the LayoutParams take effect only when they are passed back through
            // setAttributes.
            window.setAttributes(params);
        }
        // The three LAYOUT_ flags lay the content out as if both bars were hidden, so it does not
        // shift when a swipe briefly brings the bars back. IMMERSIVE_STICKY makes the bars hide
        // again on their own.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 是否竖屏
     */
    public static boolean isScreenPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 是否横屏
     */
    public static boolean isScreenLandscape(Context context) {
        // Both checks read the same field, so at most one of them is true, and with an undefined
        // orientation both return false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
