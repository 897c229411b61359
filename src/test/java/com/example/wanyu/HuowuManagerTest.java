/*
 * Drives HuowuManager through the ThirdProxyManager callback contract against the stub platform,
 * in one test run as a sequence: init, login, role update, then order. Each ProxyCallback method
 * appends a short text line to results, and each step waits for the list to grow by one. Each
 * later step depends on the earlier ones: the fid confirmed at login is the one the role post must
 * carry, and the role is reused for the order. Logged HTTP posts and the stub's last recorded
 * request show what the channel SDK and HuowuManager each sent.
 */
package com.example.wanyu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.eldaren.proxy.ProxyCallback;
import com.eldaren.proxy.ProxyError;
import com.eldaren.proxy.ProxyPay;
import com.eldaren.proxy.ProxyRole;
import com.eldaren.usrcck.BstSplashActivity;
import com.zennerel.stub.server.StubServers;
import com.zennerel.test.Flows;
import com.zennerel.test.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * J22: HuowuManager driven through the ThirdProxyManager contract while BstSDKManager runs its own
 * BstProxyManager (new_bst_channel.json names no manager); its results reach the ProxyCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class HuowuManagerTest {

    /**
     * Callback outcomes in order; indexes 0 to 3 match init, login, role and pay.
     */
    private final List<String> results = new ArrayList<>();

    @After
    public void tearDown() {
        // Clears the state left by Flows so the next test starts fresh.
        Flows.reset();
    }

    @Test
    public void contractCallsReachTheProxyCallback() throws Exception {
        // The servers must be running before init, because init and everything after it talk to
        // the platform.
        StubServers servers = StubServers.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HuowuManager huowu = new HuowuManager();
        // Each method records only what the assertions compare: success flag plus id, role id or
        // message.
        huowu.setCallback(new ProxyCallback() {
            public void onProtocol(boolean isAgree) { results.add("protocol " + isAgree); }
            public void onInit(boolean isSuccess, ProxyError error) { results.add("init " + isSuccess + " " + error.msg); }
            public void onLogin(boolean isSuccess, String userId, ProxyError error) { results.add("login " + isSuccess + " " + userId); }
            public void onLogout(boolean isSuccess, ProxyError error) { results.add("logout " + isSuccess); }
            public void onUpdateRole(boolean isSuccess, ProxyRole role, ProxyError error) { results.add("role " + isSuccess + " " + role.getRoleid()); }
            public void onChangeAccount(boolean isSuccess, String userId, ProxyError error) { results.add("change " + isSuccess); }
            public void onPay(boolean isSuccess, String order, ProxyError error) { results.add("pay " + isSuccess + " " + order + " " + error.msg); }
            public void onExit(boolean isSuccess) { results.add("exit " + isSuccess); }
            public void doChangeAccount() { results.add("doChangeAccount"); }
        });
        // Application creation comes before activity creation, in the same order as on a device.
        huowu.onAppCreate(RuntimeEnvironment.getApplication());
        huowu.onActivityCreate(activity);

        huowu.initSDK(activity);
        // Robolectric does not launch started activities by itself. Each poll builds any activity
        // the SDK started (getNextStartedActivity removes it from the queue, so each one is built
        // once) and presses the positive button of any showing AlertDialog, until the first result
        // arrives.
        TestSupport.waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                Robolectric.buildActivity(BstSplashActivity.class, next).setup();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            return !results.isEmpty();
        }, 15000);
        assertEquals("init true init success", results.get(0));

        // the channel SDK's login confirms the account with the platform, then HuowuManager confirms that fid
        huowu.login();
        // Supplies the account name to the channel SDK's login flow.
        Flows.typeAccount("hw-player");
        TestSupport.waitFor(() -> results.size() == 2, 15000);
        // platformFid applied twice: the inner call is the fid the channel SDK receives for
        // "hw-player", and the outer one is the fid the platform gives HuowuManager for that fid.
        String fid = TestSupport.platformFid(TestSupport.platformFid("hw-player"));
        assertEquals("login true " + fid, results.get(1));

        ProxyRole role = new ProxyRole();
        role.setServerid("5");
        role.setServername("s5");
        role.setRoleid("r1");
        role.setRolename("mage");
        role.setRolelevel("20");
        huowu.updateRole(role);
        // Waits for the role callback before reading the logs, so both role posts are already
        // logged.
        TestSupport.waitFor(() -> results.size() == 3, 15000);
        assertEquals("role true r1", results.get(2));
        // the channel SDK posts the role with its own fid, HuowuManager with the fid it confirmed
        List<String> roleFids = new ArrayList<>();
        // Scans the "bstsdk" log lines for ProxyHttpHelp posts to a /role path. The +3 skips the "
        // : " separator to reach the JSON body.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("bstsdk")) {
            if (item.msg.startsWith("ProxyHttpHelp - post ") && item.msg.contains("/role : ")) {
                roleFids.add(new JSONObject(item.msg.substring(item.msg.indexOf(" : ") + 3)).optString("fid"));
            }
        }
        // The order matters: the channel SDK's post is logged first, then HuowuManager's.
        assertEquals(List.of(TestSupport.platformFid("hw-player"), fid), roleFids);

        // createOrder is how the contract's caller pays: the platform order, then pay()
        ProxyPay pay = new ProxyPay();
        pay.setCp_order_id("hw-order-1");
        pay.setGoods_id("g1");
        pay.setGoods_name("coins");
        pay.setGamecount(1);
        pay.setOrder_amount("6.00");
        huowu.createOrder(pay, role);
        TestSupport.waitFor(() -> results.size() == 4, 15000);
        // the channel SDK's own order carries HuowuManager's platform order as its cp order; the cashier answers unpaid
        String fxOrder = servers.platform().lastRequest("order").optString("cp_order_id");
        assertEquals(pay.getFx_order_id(), fxOrder);
        // The result is reported under the platform order id, not the game's "hw-order-1".
        assertEquals("pay false " + fxOrder + " 订单未支付", results.get(3));
    }
}
