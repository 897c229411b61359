/*
 * End-to-end tests of the U8 adapter. U8SDK.init with an AppCompat-themed game activity starts the
 * merge init through FawZUser. finishInit polls by launching any splash activity the game started
 * and pressing the positive button of any framework AlertDialog, until enough listener results
 * have arrived. results keeps every U8 callback in arrival order, so each test checks them by
 * index and waits on its size. The tests cover booting U8Application, a full login, role, pay,
 * logout and exit run, init and login failures, and the network retry dialog.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.eldaren.usrcck.BstSplashActivity;
import com.zennerel.channel.hundred.HundredApplication;
import com.zennerel.sdk.CrashHandler;
import com.zennerel.sdk.PluginRegistry;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.ui.logout.LogoutDialog;
import com.zennerel.stub.server.StubServers;
import com.zennerel.test.Flows;
import com.zennerel.test.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * J23: a U8 game (U8SDK.init with its activity, U8SDK's listener) runs the merge SDK through
 * FawZUser and FawZPay, against the stand-in servers and the hundred channel; J1 for U8Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = U8Application.class)
public class U8AdapterTest {

    /**
     * Appended to by the listener set in setUp; every test reads its callbacks from here by
     * position.
     */
    private final List<String> results = new ArrayList<>();
    private StubServers servers;
    private Activity game;

    @Before
    public void setUp() {
        servers = StubServers.start();
        // a U8 game's activity (AppCompat-themed: the adapter's retry dialog is an AppCompat one)
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The activity is taken before setup so the AppCompat theme can be applied before its
        // window exists.
        game = controller.get();
        game.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        U8SDK.getInstance().setSDKListener(new IU8SDKListener() {
            public void onResult(int code, String msg) { results.add(code + " " + msg); }
            public void onLoginResult(String result) { results.add(result); }
            public void onLogout() { results.add("logout"); }
        });
    }

    @After
    public void tearDown() {
        Flows.reset();
    }

    /** U8SDK.init: FawZUser starts the merge init; the splash and protocol run until U8 hears a result. */
    private void init(int expected) {
        U8SDK.getInstance().init(game);
        finishInit(expected);
    }

    /**
     * expected counts every result so far, not only new ones; after a failed init has already left
     * one entry, passing 2 waits for the next result.
     */
    private void finishInit(int expected) {
        await(() -> {
            // getNextStartedActivity removes the intent it returns, so each splash launch is built
            // only once.
            Intent next = shadowOf(game).getNextStartedActivity();
            if (next != null) {
                Robolectric.buildActivity(BstSplashActivity.class, next).setup();
            }
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            // Only framework AlertDialogs are pressed; the adapter's AppCompat retry dialog is not
            // one of them, so finishInit never retries by itself.
            if (dialog instanceof android.app.AlertDialog && dialog.isShowing()) {
                ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            }
            return results.size() >= expected;
        });
    }

    private void await(BooleanSupplier condition) {
        // Every wait in these tests gives up after 15 seconds.
        TestSupport.waitFor(condition, 15000);
    }

    private void typeAccount(String account) {
        Flows.typeAccount(account);
        // the login result reaches the adapter on the main thread, after the current user is set
        await(() -> logged("[BurialPoint] Sdk回调 onLoginResult"));
    }

    /** J1: U8Application boots as App (channel SDK) plus the U8 host, whose FawZProxyApplication boots the merge SDK. */
    @Test
    public void u8ApplicationBootsAppU8AndMerge() {
        assertSame(RuntimeEnvironment.getApplication(), U8SDK.getInstance().getApplication());
        assertFalse(ShadowLog.getLogsForTag("BstSDKManager").isEmpty());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals(HundredApplication.class.getName(), PluginRegistry.getInstance().getPluginName(12));
        assertTrue(logged("Plugin Application --> 调用渠道onProxyCreate"));
        assertTrue(logged("Plugin ActivityLifeCycle --> 调用渠道onProxyCreate , Activity : " + Activity.class.getName()));
    }

    static boolean logged(String message) {
        // Matches the whole log message exactly, not a part of it.
        return ShadowLog.getLogs().stream().anyMatch(item -> message.equals(item.msg));
    }

    @Test
    public void loginLogoutRoleAndPay() throws Exception {
        init(1);
        U8UserAdapter user = U8SDK.getInstance().getUser();
        // The adapter installs FawZUser as U8's user and FawZPay as U8's pay.
        assertTrue(user instanceof FawZUser && U8SDK.getInstance().getPay() instanceof FawZPay);
        assertEquals(Arrays.asList("1 init success"), results);
        assertTrue(user.isSupportMethod("loginCustom") && !user.isSupportMethod("pay"));
        // the game activity's events, handed to U8SDK, reach the merge SDK
        U8SDK.getInstance().onNewIntent(new Intent());
        assertTrue(logged("[BurialPoint] 调用Sdk onMergeNewIntent"));

        user.login();
        typeAccount("u8player");
        // After idling the looper there is still only the init result, so login alone reports
        // nothing to U8.
        shadowOf(game.getMainLooper()).idle();
        assertEquals(1, results.size());
        // Each loginCustom call reports one result, whose ext is the JSON string passed in.
        user.loginCustom("{\"zone\":7}");
        user.loginCustom("{\"zone\":8}");
        // the merge user id is the stand-ins' digest of the channel account (its platform fid)
        String fid = TestSupport.platformFid("u8player");
        // The uid is 1000000 plus the first six hex digits of the digest read as a number; for
        // example, "00000a" gives 1000010, and the largest, "ffffff", gives 17777215.
        String uid = String.valueOf(1000000 + Integer.parseInt(TestSupport.md5("10001/" + fid).substring(0, 6), 16));
        String token = MergeManager.getInstance().getCurrentUser().getToken();
        assertEquals(new JSONObject().put("uid", uid).put("token", token).put("ext", new JSONObject().put("zone", 7)).toString(), results.get(1));
        assertEquals(new JSONObject().put("uid", uid).put("token", token).put("ext", new JSONObject().put("zone", 8)).toString(), results.get(2));

        // Index 0 is filler so that dataType 1 to 4 can index the expected names directly.
        String[] types = {"", "SelectServer", "CreateRole", "EnterGame", "LevelUp"};
        for (int type = 1; type <= 4; type++) {
            UserExtraData role = new UserExtraData();
            role.setDataType(type);
            role.setServerID(3);
            role.setServerName("s3");
            role.setRoleID("r9");
            role.setRoleName("hero");
            role.setRoleLevel(String.valueOf(10 + type));
            role.setRoleCreateTime(1700000000L);
            user.submitExtraData(role);
            String level = String.valueOf(10 + type);
            // lastRequest still returns the previous role's request until the new one arrives, so
            // the wait matches this pass's level, 10 + type (11 to 14).
            await(() -> servers.merge().lastRequest("usrole") != null && level.equals(servers.merge().lastRequest("usrole").optString("roleLevel")));
            assertEquals(types[type], servers.merge().lastRequest("usrole").optString("dataType"));
            assertEquals(uid, servers.merge().lastRequest("usrole").optString("uid"));
        }

        PayParams pay = new PayParams();
        pay.setProductId("p6");
        pay.setProductName("gems");
        pay.setProductDesc("60 gems");
        pay.setPrice(6);
        pay.setOrderID("cp-1");
        pay.setServerId("3");
        pay.setServerName("s3");
        pay.setRoleId("r9");
        pay.setRoleName("hero");
        pay.setRoleLevel(14);
        pay.setVip("2");
        U8SDK.getInstance().getPay().pay(pay);
        await(() -> ShadowLog.getLogsForTag("Logger").stream().anyMatch(l -> l.msg.startsWith("onResult , code : 404104")));
        JSONObject order = servers.merge().lastRequest("uspay");
        assertEquals("cp-1", order.optString("gameOrder"));
        // A price of 6 becomes money 600 in the merge order and "6.0" in the platform order.
        assertEquals(600, order.optInt("money"));
        assertEquals("6.0", servers.platform().lastRequest("order").optString("order_amount"));
        shadowOf(game.getMainLooper()).idle();
        // the adapter passes no pay result on to U8
        assertEquals(3, results.size());

        user.logout();
        await(() -> ShadowDialog.getLatestDialog() instanceof LogoutDialog);
        ShadowDialog.getLatestDialog().findViewById(game.getResources().getIdentifier("merge_logout_btn", "id", game.getPackageName())).performClick();
        await(() -> results.size() == 4);
        assertEquals("logout", results.get(3));
        // A logout also clears the merge SDK's current user.
        assertNull(MergeManager.getInstance().getCurrentUser());

        // the hundred channel's exit is its logout
        user.exit();
        // exit gives the same "logout" callback as a logout.
        await(() -> results.size() == 5);
        assertEquals("logout", results.get(4));
    }

    @Test
    public void initAndLoginFailuresReachU8AsCodes2And5() {
        // failNextInit refuses only the next init, so the init that login starts later succeeds.
        servers.merge().failNextInit("服务维护中");
        init(1);
        assertEquals("2 init failed", results.get(0));
        // not inited: login runs the init again
        U8SDK.getInstance().getUser().login();
        // Waits for 2 because results already holds the failed init.
        finishInit(2);
        assertEquals("1 init success", results.get(1));
        U8SDK.getInstance().getUser().login();
        typeAccount("u8player");
        // A second login while the first session is still active comes back to U8 as code 5.
        U8SDK.getInstance().getUser().login();
        await(() -> results.size() == 3);
        assertEquals("5 login failed", results.get(2));
    }

    @Test
    public void networkErrorShowsTheRetryDialogWhoseRetryInitsAgain() {
        // Unlike the refusal message in the failure test, this message makes the init show the
        // retry dialog instead of reporting code 2.
        servers.merge().failNextInit("网络连接错误");
        U8SDK.getInstance().init(game);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        // Nothing is reported to U8 while the retry dialog is open.
        assertTrue(results.isEmpty());
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The retry starts the init again, and finishInit handles the splash and dialogs until the
        // success arrives.
        finishInit(1);
        assertEquals(Arrays.asList("1 init success"), results);
    }
}
