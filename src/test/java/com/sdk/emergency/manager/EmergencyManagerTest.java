/*
 * Robolectric tests drive the emergency login through MergeSdk, with gameEmergency switched on in
 * the app's manifest meta-data and StubServers answering requests. setUp patches the meta-data
 * before Flows.init, so the flag is in place before the SDK starts. Each test finds dialogs by
 * their text through Flows, fills their two EditText fields and clicks dialog buttons. It then
 * checks the callbacks Flows counts, the ussignin request the merge server recorded, the logs and
 * the saved preferences. tearDown resets Flows.
 */
package com.sdk.emergency.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import com.zennerel.sdk.MergeSdk;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.ui.logout.LogoutDialog;
import com.zennerel.stub.server.StubServers;
import com.zennerel.test.Flows;
import com.zennerel.test.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J19: the emergency package (gameEmergency on) logs in through EmergencyManager's screens and ussignin. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyManagerTest {

    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 128 is PackageManager.GET_META_DATA, which asks for the metaData bundle to be included
        // in the returned ApplicationInfo.
        Bundle metaData = app.getPackageManager().getApplicationInfo(app.getPackageName(), 128).metaData;
        metaData.putBoolean("gameEmergency", true);
        // Writing the bundle back into the shadow's package info makes later meta-data reads by
        // the SDK see gameEmergency.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        servers = StubServers.start();
        Flows.init();
    }

    @After
    public void tearDown() {
        Flows.reset();
    }

    /**
     * The dialog must show at least two EditText views, which are filled in view order; the fields
     * are returned so a caller can change them later, as the phone test does with the code.
     */
    private static List<EditText> fill(AlertDialog dialog, String first, String second) {
        List<EditText> fields = Flows.findViews(dialog.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText(first);
        fields.get(1).setText(second);
        return fields;
    }

    /**
     * Account + password → ussignin → real-name step (a new account) → onLoginResult and the account
     * saved; emergency pay → cashier unpaid → 404104; the next login uses the saved account by itself.
     */
    @Test
    public void accountLoginRealNamePayThenAutoLogin() throws Exception {
        // Used at the second showLogin to wait until more than 3000 ms have passed since this
        // moment.
        long loginAt = System.currentTimeMillis();
        MergeSdk.getInstance().showLogin();
        AlertDialog account = Flows.waitForDialog("登录");
        fill(account, "hero", "secret1");
        account.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The account dialog closes on the click even though the login is not finished yet.
        assertFalse(account.isShowing());

        AlertDialog realName = Flows.waitForDialog("提交");
        // A new account has to pass the real-name step first, so onLoginResult has not fired yet.
        assertEquals(0, Flows.count("onLoginResult"));
        fill(realName, "张三", "110101199003077777");
        realName.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The awaited line is "onLoginResult " followed by the user JSON, so the prefix is cut off
        // before parsing.
        JSONObject user = new JSONObject(Flows.await("onLoginResult", 1).substring("onLoginResult ".length()));
        JSONObject signIn = servers.merge().lastRequest("ussignin");
        // Joining the four request fields with "|" checks the whole ussignin body in a single
        // assertion.
        assertEquals("hero|secret1|张三|110101199003077777", signIn.getString("user") + "|" + signIn.getString("pwd")
                + "|" + signIn.getString("name") + "|" + signIn.getString("idcard"));
        // Neither the password nor the ID number may appear in any log message; a failure reports
        // the log message that contains it.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("secret1") || item.msg.contains("110101199003077777"));
        }
        // Mode 0 is Context.MODE_PRIVATE; the "username" stored here is what lets the later
        // showLogin sign in without a dialog.
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("GameEmergency", 0);
        assertEquals("hero", saved.getString("username", ""));

        MergePayParams pay = new MergePayParams();
        pay.setProductId("gem6");
        pay.setProductName("Gems");
        pay.setPrice(6);
        pay.setBuyNum(1);
        pay.setOrderId("cp-1");
        MergeSdk.getInstance().showPay(pay);
        // The cashier reports the order as unpaid, which reaches the game as onResult with code
        // 404104.
        assertEquals("onResult 404104 应急包支付失败 , 订单未支付", Flows.await("onResult", 1));
        // The pay parameters carry the user name of the account that is logged in.
        assertEquals(MergeManager.getInstance().getCurrentUser().getUserName(),
                MergeManager.getInstance().getCurrentPayParams().getUserName());

        MergeSdk.getInstance().showLogout();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LogoutDialog, 5000);
        Application app = RuntimeEnvironment.getApplication();
        // The logout button is looked up by its resource name at run time, in the application's
        // package.
        ShadowDialog.getLatestDialog().findViewById(app.getResources().getIdentifier("merge_logout_btn", "id", app.getPackageName())).performClick();
        Flows.await("onLogout", 1);
        TestSupport.waitFor(() -> System.currentTimeMillis() - loginAt > 3000, 10000);
        MergeSdk.getInstance().showLogin();
        // Waiting for the second onLoginResult confirms that the login completed with no input.
        JSONObject again = new JSONObject(Flows.await("onLoginResult", 2).substring("onLoginResult ".length()));
        // The latest alert dialog is still the real-name one, so the second login showed no new
        // dialog.
        assertSame(realName, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(user.getString("userID"), again.getString("userID"));
        // The second ussignin carries no name field, so the real-name step was not repeated.
        assertFalse(servers.merge().lastRequest("ussignin").has("name"));
    }

    /** Phone screen: send code keeps it open while ussignin sends the SMS; phone + code sign in to the real-name step. */
    @Test
    public void phoneCodeSentThenPhoneLogin() throws Exception {
        MergeSdk.getInstance().showLogin();
        AlertDialog account = Flows.waitForDialog("登录");
        // The neutral button switches to the phone screen, a separate dialog that Flows finds by
        // the same text.
        account.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AlertDialog phone = Flows.waitForDialog("登录");
        assertNotSame(account, phone);

        // The code field stays empty until the merge server has issued a code.
        List<EditText> fields = fill(phone, "13800000000", "");
        phone.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestSupport.waitFor(() -> "短信验证码发送成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Sending the code leaves the phone dialog open so the code can be typed into it.
        assertTrue(phone.isShowing());
        // Reads the code the merge server generated for this number, which the test then types in
        // the way a user would.
        String code = servers.merge().smsCode("13800000000");

        fields.get(1).setText(code);
        phone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flows.waitForDialog("提交");
        JSONObject signIn = servers.merge().lastRequest("ussignin");
        assertEquals("13800000000|" + code, signIn.getString("mobile") + "|" + signIn.getString("code"));
        // A phone login also stops at the real-name step before any onLoginResult.
        assertEquals(0, Flows.count("onLoginResult"));
    }
}
