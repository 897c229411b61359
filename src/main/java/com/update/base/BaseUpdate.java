/*
 * Shows an update prompt built from MergeUpdateConfig on the activity given to init, and opens the
 * update address through an ACTION_VIEW intent. init must be called first; without it, update only
 * logs an error. Each update call replaces any prompt still visible. The forceUpdate flag decides
 * whether the prompt can be cancelled, whether it has a close button and whether the update button
 * closes it.
 */
package com.update.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zennerel.sdk.interfaces.plugin.IUpdate;
import com.zennerel.sdk.models.config.MergeUpdateConfig;
import com.garnelin.logger.utils.Logger;

/**
 * 游戏更新插件（类型 13 的默认实现）：提示更新，并用浏览器打开更新地址
 * <p>
 * A forced update offers no way to close the prompt: the update button opens the address and the
 * prompt stays.
 */
public class BaseUpdate implements IUpdate {

    /**
     * Set by init and used both as the context for the dialog and to start the view intent.
     */
    private Activity activity;

    private AlertDialog updateDialog;

    public BaseUpdate() {
    }

    @Override
    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void update(MergeUpdateConfig updateConfig) {
        if (activity == null) {
            Logger.error("Update --> Activity is Null , Please Make Sure has init");
            return;
        }
        final String updateUrl = updateConfig.getUpdateUrl();
        final boolean forceUpdate = updateConfig.isForceUpdate();
        Logger.log("Update --> 更新地址 : " + updateUrl + " , 是否强制更新 : " + forceUpdate);

        // 同一时间只显示一个更新提示
        if (updateDialog != null && updateDialog.isShowing()) {
            // The old prompt is dismissed before updateDialog is pointed at the new one, so an
            // earlier forced prompt does not linger.
            updateDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("游戏有新版本，请前往更新 : \n" + updateUrl)
                .setCancelable(!forceUpdate)
                .setPositiveButton("立即更新", null);
        if (!forceUpdate) {
            builder.setNegativeButton("稍后再说", null);
        }
        final AlertDialog dialog = builder.create();
        // setCancelable covers the back key and this line covers taps outside the dialog; both
        // follow the same flag.
        dialog.setCanceledOnTouchOutside(!forceUpdate);
        dialog.show();
        updateDialog = dialog;
        // Set after show, so the update button does not close a forced prompt.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            openUpdateUrl(updateUrl);
            if (!forceUpdate) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 打开更新地址
     */
    private void openUpdateUrl(String updateUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
            // NEW_TASK is added to the view intent. If no app can handle the address,
            // startActivity throws, and the exception is caught below and only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
