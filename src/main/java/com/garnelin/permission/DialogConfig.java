/*
 * Carries the texts, theme and intent flags of a dialog that sends the user to the app's settings
 * page. from() reads them from an Intent's extras and fills each missing text with a built-in
 * default and each missing int with 0. createDialog() turns them into a shown androidx AlertDialog
 * whose two buttons report to one listener. The fields are final, so a config never changes after
 * from().
 */
package com.garnelin.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

/**
 * 前往应用设置页的弹窗配置，随AppSettingsDialogHolderActivity的Intent extras传递
 */
public class DialogConfig {

    /**
     * Keys the sender must use; from() reads the four texts as string extras and the theme and
     * flags as int extras.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_RATIONALE = "rationale";
    public static final String EXTRA_POSITIVE_BUTTON = "positiveButton";
    public static final String EXTRA_NEGATIVE_BUTTON = "negativeButton";
    public static final String EXTRA_THEME = "theme";
    public static final String EXTRA_INTENT_FLAGS = "intentFlags";

    private final String title;
    private final String rationale;
    private final String positiveButton;
    private final String negativeButton;
    private final int theme;
    private final int intentFlags;

    private DialogConfig(String title, String rationale, String positiveButton, String negativeButton, int theme, int intentFlags) {
        this.title = title;
        this.rationale = rationale;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.theme = theme;
        this.intentFlags = intentFlags;
    }

    /**
     * 从Intent extras读取配置，缺少的项使用默认文字
     */
    public static DialogConfig from(Intent intent, Activity activity) {
        return new DialogConfig(
                valueOrDefault(intent.getStringExtra(EXTRA_TITLE), "权限申请"),
                valueOrDefault(intent.getStringExtra(EXTRA_RATIONALE), "应用缺少必要的权限，请前往设置页面开启。"),
                valueOrDefault(intent.getStringExtra(EXTRA_POSITIVE_BUTTON), "去设置"),
                valueOrDefault(intent.getStringExtra(EXTRA_NEGATIVE_BUTTON), "取消"),
                intent.getIntExtra(EXTRA_THEME, 0),
                intent.getIntExtra(EXTRA_INTENT_FLAGS, 0));
    }

    private static String valueOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    public int getIntentFlags() {
        return intentFlags;
    }

    /**
     * 创建并显示弹窗：确定按钮前往设置页，取消按钮关闭
     */
    public AlertDialog createDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder;
        // A theme of 0 or below, which is what from() gives when EXTRA_THEME is absent, falls back
        // to the context's own dialog theme.
        if (theme > 0) {
            builder = new AlertDialog.Builder(context, theme);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        // Back presses and outside taps do not close the dialog. Both buttons go to the same
        // listener, which tells them apart by its which argument, and the dialog is returned
        // already shown.
        return builder
                .setCancelable(false)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, listener)
                .setNegativeButton(negativeButton, listener)
                .show();
    }
}
