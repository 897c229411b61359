/*
 * Channel implementation with no channel SDK behind it. Every action answers either immediately or
 * through an AlertDialog on mActivity, and results go through the on* hooks inherited from
 * ThirdProxyManager. The protocol, login and switch dialogs cannot be dismissed with back or an
 * outside touch, so the user must press a button. Successes carry code 1; refusals and cancels
 * carry code 0. A floating menu is built on demand and kept in mFloatView until it is hidden.
 */
package com.eldaren.usrcck;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.eldaren.proxy.ProxyLoginInfo;
import com.eldaren.proxy.ProxyPay;
import com.eldaren.proxy.ProxyRole;
import com.eldaren.proxy.ThirdProxyManager;
import com.eldaren.usrcck.cashier.Cashier;
import com.eldaren.usrcck.floatView.ResUtil;
import com.garnelin.ui.floatview.BaseFloatView;

import org.json.JSONObject;

/**
 * The channel SDK's own manager, used when new_bst_channel.json names no other. Protocol and
 * login are native dialogs on the game activity; the entered account is checked by the platform
 * through ThirdProxyManager, as are role reports and account switches (切换账号), and payment goes
 * to the cashier once the platform order exists.
 */
public class BstProxyManager extends ThirdProxyManager {
    private static final String TAG = "bstsdk";
    /**
     * Null while hidden. It is left non-null only after attachToWindow returned without throwing,
     * so a non-null value means the view was attached.
     */
    private BaseFloatView mFloatView;

    @Override
    public boolean protocol() {
        // 用户协议：同意后继续初始化，拒绝则退出
        new AlertDialog.Builder(mActivity)
                .setTitle("用户协议")
                .setMessage("请阅读并同意《用户协议》和《隐私政策》后开始游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onProtocol(true);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onProtocol(false);
                    }
                }).show();
        // Returns true as soon as the dialog is shown, before the user answers. The answer arrives
        // later through onProtocol from the button handlers.
        return true;
    }

    /**
     * onInit runs synchronously inside initSDK, so the caller receives the result before initSDK
     * returns.
     */
    @Override
    public void initSDK(Context context) {
        // Nothing to prepare besides the platform settings read in onAppCreate.
        onInit(true, newError(1, "init success"));
    }

    @Override
    public void login() {
        showAccountDialog(false);
    }

    @Override
    public void switchAccount() {
        showAccountDialog(true);
    }

    @Override
    public void doChangeAccount() {
        switchAccount();
    }

    @Override
    public void updateRole(ProxyRole role) {
        // The success report does not wait for anything. It follows super.updateRole in the same
        // call and carries the inherited mProxyRole, not the role argument.
        super.updateRole(role);
        onUpdateRole(true, mProxyRole, newError(1, "update role success"));
    }

    /**
     * 账号输入框：the account becomes the uid of the login info sent to the platform.
     */
    private void showAccountDialog(final boolean isSwitchAccount) {
        // A new EditText is created for each dialog and is read only when 登录 is pressed.
        final EditText account = new EditText(mActivity);
        account.setHint("请输入账号");
        account.setSingleLine(true);
        new AlertDialog.Builder(mActivity)
                .setTitle(isSwitchAccount ? "切换账号" : "账号登录")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProxyLoginInfo proxyLoginInfo = new ProxyLoginInfo();
                        // The entry is trimmed, so "  abc " becomes uid "abc". An empty entry is
                        // still passed on as an empty uid with success.
                        proxyLoginInfo.setUid(account.getText().toString().trim());
                        // Always "{}", an empty JSON object.
                        proxyLoginInfo.setExt(new JSONObject().toString());
                        // The same dialog serves both login and account switch; the flag selects
                        // the title and which hook receives the token.
                        if (isSwitchAccount) {
                            onChangeAccount(true, proxyLoginInfo, newError(1, "change account success"));
                        } else {
                            onLogin(true, proxyLoginInfo, newError(1, "login success"));
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling reports failure with a null token and code 0, so both hooks
                        // must accept a null ProxyLoginInfo.
                        if (isSwitchAccount) {
                            onChangeAccount(false, null, newError(0, "取消切换账号"));
                        } else {
                            onLogin(false, null, newError(0, "取消登录"));
                        }
                    }
                }).show();
    }

    @Override
    public void logout() {
        // Reports success synchronously, with no dialog and no request.
        onLogout(true, newError(1, "logout success"));
    }

    @Override
    public void pay(ProxyRole role, final ProxyPay pay) {
        // Called by ThirdProxyManager after the platform created the order; the cashier bills the
        // game's order id, which is also the id reported back.
        Log.i(TAG, "BstProxyManager - pay : " + pay);
        Cashier.pay(pay.getCp_order_id(), new Cashier.PayCallback() {
            @Override
            public void onPaid(String orderId) {
                onPay(true, pay.getCp_order_id(), newError(1, "pay success"));
            }

            @Override
            public void onUnpaid(String orderId, String msg) {
                // On failure, Cashier's message becomes the error message, with code 0.
                onPay(false, pay.getCp_order_id(), newError(0, msg));
            }
        });
    }

    @Override
    public void showFloat(boolean show) {
        // Showing twice keeps the first view, and hiding when nothing is shown does nothing.
        if (show) {
            if (mFloatView == null) {
                try {
                    // Resource ids are loaded before inflating, because R.layout.floating_menu is
                    // one of the fields that loadResIds fills by name.
                    ResUtil.loadResIds(mActivity);
                    mFloatView = new BaseFloatView("BstFloat", mActivity, mActivity.getWindowManager());
                    mFloatView.addViewToLayout(LayoutInflater.from(mActivity).inflate(R.layout.floating_menu, null));
                    mFloatView.setMovable(true);
                    mFloatView.attachToWindow();
                } catch (Exception e) {
                    Log.e(TAG, "BstProxyManager - showFloat", e);
                    // Any failure while building or attaching drops the reference, so the next
                    // showFloat(true) starts over from scratch.
                    mFloatView = null;
                }
            }
        } else if (mFloatView != null) {
            // Detaching comes before clearing the field, because once the field is null this
            // object has no handle left to remove the view with.
            mFloatView.detachFromWindow();
            mFloatView = null;
        }
    }

    @Override
    public boolean exit() {
        // BstSDKManager then asks with its own confirmation dialog.
        return false;
    }
}
