/*
 * Builds the fallback login, real-name and payment flows from plain AlertDialogs created in code,
 * so no layout resources are needed. Every public entry stores the activity first, because the
 * input builders, the dialog builder and the toasts all use that field. Screens are built inside
 * runOnUiThread. currentDialog tracks the last screen shown so onDestroy can close it. Payment is
 * passed to Cashier, and its answer is forwarded to MergeManager.
 */
package com.sdk.emergency.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eldaren.usrcck.cashier.Cashier;
import com.zennerel.sdk.interfaces.emergency.ILoginCallback;
import com.zennerel.sdk.interfaces.emergency.IRealNameCallback;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.params.UserParams;
import com.garnelin.logger.utils.Logger;

/**
 * 应急包：账号登录、手机号验证码登录、实名认证界面，以及应急包支付
 * <p>
 * Loaded by EmergencyPlugin through reflection. The screens only collect input and hand it to the
 * callbacks MergeManager passes in; MergeManager makes the requests and never calls back here, so
 * each screen closes itself once its input is handed over (the send-code button keeps the phone
 * screen open for the code).
 */
public class EmergencyManager {

    /**
     * Volatile so that the double-checked lazy creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile EmergencyManager instance;

    /**
     * Holds the activity from the most recent public call. Every screen, input and toast is built
     * on it, so it must be set before anything is shown.
     */
    private Activity activity;

    /**
     * 当前显示的界面
     */
    private AlertDialog currentDialog;

    private EmergencyManager() {
    }

    public static EmergencyManager getInstance() {
        if (instance == null) {
            synchronized (EmergencyManager.class) {
                if (instance == null) {
                    instance = new EmergencyManager();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * 登录：先显示账号登录界面，可切换到手机号登录
     */
    public void login(Activity activity, ILoginCallback callback) {
        this.activity = activity;
        // Dialogs must be built on the main thread, so the screen is posted there and login
        // returns at once.
        activity.runOnUiThread(() -> showAccountLogin(callback));
    }

    /**
     * 实名认证，userId 与 token 为登录返回的账号和密码
     */
    public void realName(Activity activity, String userId, String token, IRealNameCallback callback) {
        this.activity = activity;
        activity.runOnUiThread(() -> {
            final EditText nameInput = newInput("请输入真实姓名", InputType.TYPE_CLASS_TEXT);
            final EditText idCardInput = newInput("请输入身份证号", InputType.TYPE_CLASS_TEXT);
            // The submit button gets no listener here because a click set through the builder
            // always closes the dialog. The real listener is attached to the Button after show,
            // since getButton only returns it once the dialog is shown, and this lets empty input
            // keep the screen open.
            AlertDialog dialog = newDialog("实名认证", nameInput, idCardInput)
                    .setPositiveButton("提交", null)
                    .create();
            show(dialog);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                String name = nameInput.getText().toString().trim();
                String idCard = idCardInput.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // just shows a toast.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    toast("请输入姓名和身份证号");
                    return;
                }
                // The dialog is dismissed before the input is handed over, so a second tap cannot
                // submit the same data again.
                dialog.dismiss();
                callback.callRealName(userId, token, name, idCard);
            });
        });
    }

    /**
     * 应急包支付，订单交给收银台
     */
    public void pay(Activity activity, MergePayParams payParams, UserParams userParams) {
        this.activity = activity;
        Logger.log("应急包支付 , Order Id : " + payParams.getMergeOrderId() + " , User Id : " + userParams.getUserId());
        // No screen is shown here; the order id goes straight to the cashier check that
        // onActivityResult also uses.
        checkOrder(payParams);
    }

    /**
     * 从其它页面返回时，再向收银台确认当前订单
     */
    public void onActivityResult(MergePayParams payParams, int requestCode, int resultCode, Intent data) {
        Logger.debug("应急包 onActivityResult , requestCode : " + requestCode + " , resultCode : " + resultCode);
        // The same order is re-checked whatever request returned, so requestCode, resultCode and
        // data are only used for the log.
        checkOrder(payParams);
    }

    /**
     * Closes the open screen when its activity goes away.
     */
    public void onDestroy() {
        // The screen is dismissed only when its activity is really going away, so a call while the
        // activity is alive leaves the screen open. The reference is then cleared so the same
        // dialog is not dismissed twice.
        if (currentDialog != null && activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    private void showAccountLogin(ILoginCallback callback) {
        final EditText accountInput = newInput("请输入账号", InputType.TYPE_CLASS_TEXT);
        final EditText passwordInput = newInput("请输入密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // As in realName, both buttons get their real listeners after show so that a click does
        // not close the screen by default.
        AlertDialog dialog = newDialog("账号登录", accountInput, passwordInput)
                .setPositiveButton("登录", null)
                .setNeutralButton("手机号登录", null)
                .create();
        show(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                toast("请输入账号和密码");
                return;
            }
            dialog.dismiss();
            callback.callAccountLogin(account, password);
        });
        // Switching screens dismisses this one and builds a new phone screen, so typed text is not
        // carried across.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
            dialog.dismiss();
            showPhoneLogin(callback);
        });
    }

    private void showPhoneLogin(ILoginCallback callback) {
        final EditText phoneInput = newInput("请输入手机号", InputType.TYPE_CLASS_PHONE);
        final EditText codeInput = newInput("请输入验证码", InputType.TYPE_CLASS_NUMBER);
        AlertDialog dialog = newDialog("手机号登录", phoneInput, codeInput)
                .setPositiveButton("登录", null)
                .setNeutralButton("发送验证码", null)
                .setNegativeButton("账号登录", null)
                .create();
        show(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String phone = phoneInput.getText().toString().trim();
            String code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                toast("请输入手机号和验证码");
                return;
            }
            dialog.dismiss();
            callback.callPhoneLogin(phone, code);
        });
        // 发送验证码后界面保持打开，等待输入验证码
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
            // Only the phone number is needed to request a code, so the code field may still be
            // empty at this point.
            String phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                toast("请输入手机号");
                return;
            }
            callback.callSendCode(phone);
        });
        // Going back builds a new account screen, so the player can switch between the two screens
        // any number of times, with new dialog objects each time.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            dialog.dismiss();
            showAccountLogin(callback);
        });
    }

    /**
     * 收银台结果：已支付回调支付结果，未支付回调 404104
     */
    private void checkOrder(MergePayParams payParams) {
        // Each check starts a new Cashier.pay for the merged order id. The outcome goes only to
        // MergeManager, never back to the caller of pay or onActivityResult.
        Cashier.pay(payParams.getMergeOrderId(), new Cashier.PayCallback() {
            @Override
            public void onPaid(String orderId) {
                MergeManager.getInstance().onPayResult(orderId);
            }

            @Override
            public void onUnpaid(String orderId, String msg) {
                // In the unpaid case the order id is not passed on; the cashier's message is
                // appended to a fixed prefix and reported under code 404104.
                MergeManager.getInstance().onResult(404104, "应急包支付失败 , " + msg);
            }
        });
    }

    private AlertDialog.Builder newDialog(String title, EditText first, EditText second) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(first);
        layout.addView(second);
        // The dialog is not cancelable, so the back key and taps outside do nothing, and each
        // screen's buttons are the only way out.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setCancelable(false);
    }

    private EditText newInput(String hint, int inputType) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        input.setSingleLine(true);
        // The input type chooses the keyboard and masking: the password variation hides typed
        // characters, and the phone and number types bring up a numeric pad.
        input.setInputType(inputType);
        return input;
    }

    private void show(AlertDialog dialog) {
        // The dialog is recorded before show so onDestroy can find the latest screen. Only one
        // screen is tracked, so showing another replaces the reference.
        currentDialog = dialog;
        dialog.show();
    }

    private void toast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
