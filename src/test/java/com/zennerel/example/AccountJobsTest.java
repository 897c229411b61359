/*
 * Runs the account flows of the example game activity against the stub servers: init with the
 * channel splash and protocol, init failures and ReInitDialog, login, logout, exit, role data,
 * custom events, init extension info and the shell game URL. Each test boots or inits the game
 * through Flows, drives dialogs by view id or button text, and checks the events Flows records
 * together with the requests the stub merge and platform servers saw. SharedPreferences,
 * application meta-data and the SDK singletons are shared state, which tearDown clears through
 * Flows.reset. Most asynchronous steps are awaited with TestSupport.waitFor or Flows.await, with
 * 10 s limits.
 */
package com.zennerel.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Looper;

import com.eldaren.usrcck.BstSplashActivity;
import com.garnelin.ui.loading.LoadingDialog;
import com.zennerel.sdk.MergeSdk;
import com.zennerel.sdk.interfaces.ISubmitCustomEventListener;
import com.zennerel.sdk.interfaces.init.IInitExtensionInfoCallback;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.MergeCustomData;
import com.zennerel.sdk.models.MergeExtraDataType;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.ui.logout.LogoutDialog;
import com.zennerel.sdk.ui.reInit.ReInitDialog;
import com.zennerel.sdk.ui.test.RunningTestDialog;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The account jobs (J4–J7, J9–J12) run from the example game activity against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** A game packaged without merge_developer_config.properties (no assets at all). */
    public static class NoConfigGameActivity extends GameActivity {
        /**
         * Returns a freshly built, empty AssetManager, so the game has no assets and the SDK
         * cannot find its properties file; init then fails with 404101.
         */
        @Override
        public AssetManager getAssets() {
            try {
                // getConstructor finds only a public no-argument constructor; if none is found,
                // the reflective exception is rethrown unchecked and the activity fails to set up.
                return AssetManager.class.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @After
    public void tearDown() {
        // Clears what the tests leave behind (events, dialogs, singletons) before the next test.
        Flows.reset();
    }

    /**
     * Called wherever a test reads recorded requests; the tests read requests made long before the
     * call, so they depend on getting back the servers that are already running.
     */
    private static StubServers servers() {
        return StubServers.start();
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // Only the latest dialog counts: an older dialog of the same type stays unmatched once any
        // other dialog has been shown after it. Times out after 10 s.
        TestSupport.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static void setMetaData(String key, boolean value) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Flag 128 requests the meta-data bundle, the same flag as PackageManager.GET_META_DATA.
        Bundle metaData = app.getPackageManager().getApplicationInfo(app.getPackageName(), 128).metaData;
        metaData.putBoolean(key, value);
        // Writes the changed bundle back into Robolectric's package info, so later
        // getApplicationInfo reads by the SDK see the flag. Call it before booting the game.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    /** J4: usinit, the channel SDK's splash, its protocol (agreed), the channel init, then onInit; activation reported. */
    @Test
    public void initShowsChannelSplashAndProtocolThenOnInit() {
        GameActivity game = Flows.boot().get();
        // Robolectric records started activities without launching them, so the test waits for the
        // splash intent and then builds that activity itself.
        TestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null, 10000);
        Intent splash = shadowOf(game).getNextStartedActivity();
        assertEquals(BstSplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(100, MergeManager.getInstance().getChannelConfig().getSdkChannelId());
        // The channel config is already loaded (channel id 100), but onInit must wait for the
        // splash and the protocol.
        assertEquals(0, Flows.count("onInit"));

        Robolectric.buildActivity(BstSplashActivity.class, splash).setup();
        // The protocol dialog is found by the text of its agree button; until it is clicked, init
        // does not complete.
        AlertDialog protocol = Flows.waitForDialog("同意");
        assertEquals(0, Flows.count("onInit"));
        protocol.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flows.await("onInit", 1);

        assertTrue(MergeManager.getInstance().isSdkInitialized());
        assertNotNull(servers().merge().lastRequest("usactivate"));
        // Agreeing stores isProtocol in the "bstsdk" preferences; the next test sets it ahead of
        // time to skip the protocol.
        assertTrue(game.getSharedPreferences("bstsdk", 0).getBoolean("isProtocol", false));
        assertEquals(List.of("onInit"), Flows.events());
    }

    /** J4 once done: the agreed protocol and the reported activation are not asked again. */
    @Test
    public void initSkipsAgreedProtocolAndReportedActivation() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes both flags before boot, so init sees the protocol as agreed and the
        // activation as already reported.
        app.getSharedPreferences("bstsdk", 0).edit().putBoolean("isProtocol", true).commit();
        app.getSharedPreferences("MergeSdk", 0).edit().putBoolean("isAppActive", true).commit();
        GameActivity game = Flows.boot().get();
        TestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null, 10000);
        Robolectric.buildActivity(BstSplashActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        Flows.await("onInit", 1);
        // With the protocol agreed, no AlertDialog may have been shown at any point of this boot.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof AlertDialog);
        }
        assertNull(servers().merge().lastRequest("usactivate"));
    }

    /** J4 refusals: no listener (nothing starts), no properties file (404101). */
    @Test
    public void initRefusedWithoutListenerOrProperties() {
        // Starts the stub servers before any activity exists, so the refused init cannot fail for
        // lack of a server.
        servers();
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // initSdk is called from a plain Activity rather than a GameActivity; no game activity is
        // registered.
        MergeSdk.getInstance().initSdk(plain, GameActivity.APP_ID, GameActivity.APP_KEY);
        assertNull(MergeManager.getInstance().getGameActivity());

        Robolectric.buildActivity(NoConfigGameActivity.class).setup();
        // Flows.await returns the text of the awaited event: name, code and message.
        assertEquals("onResult 404101 merge_developer_config.properties 不存在", Flows.await("onResult", 1));
        // Runs 2 s of main-looper work, so any delayed usinit would have been sent before the
        // check that none was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(servers().merge().lastRequest("usinit"));
        assertFalse(MergeManager.getInstance().isSdkInitialized());
    }

    /**
     * J4 server failures and ReInitDialog: a refused usinit gives 404101, "网络连接错误" 4041011; a call
     * before init shows ReInitDialog (and 404103), whose init button runs the init again; a second
     * init after success gives 404101.
     */
    @Test
    public void initFailuresReInitDialogAndSecondInit() {
        // The next usinit is refused with this message, which reaches the game unchanged as a
        // 404101 result.
        servers().merge().failNextInit("服务器维护中");
        GameActivity game = Flows.boot().get();
        assertEquals("onResult 404101 服务器维护中", Flows.await("onResult", 1));

        MergeSdk.getInstance().showLogin();
        ReInitDialog reInit = shown(ReInitDialog.class);
        // The second argument of Flows.await counts all onResult events so far, here the refused
        // init and then the ReInitDialog refusal.
        assertEquals("onResult 404103 初始化尚未完成，请先调用初始化接口", Flows.await("onResult", 2));
        servers().merge().failNextInit("网络连接错误");
        // The dialog's init button runs init again; the stub refuses it once more, and this
        // refusal comes with code 4041011.
        Flows.clickId(reInit, "merge_init_btn");
        assertFalse(reInit.isShowing());
        assertEquals("onResult 4041011 网络连接错误", Flows.await("onResult", 3));

        MergeSdk.getInstance().showLogout();
        Flows.clickId(shown(ReInitDialog.class), "merge_init_btn");
        // showLogout before init opens ReInitDialog too; this time the stub accepts usinit and
        // Flows.finishInit completes the splash and protocol steps to onInit.
        Flows.finishInit(game);
        assertEquals(1, Flows.count("onInit"));

        // A second initSdk after success is refused, as the fifth onResult overall.
        MergeSdk.getInstance().initSdk(game, GameActivity.APP_ID, GameActivity.APP_KEY);
        assertEquals("onResult 404101 请勿重复调用初始化接口", Flows.await("onResult", 5));
    }

    /** J4 with a test flag: RunningTestDialog first; its button continues the init to onInit. */
    @Test
    public void runningTestDialogContinuesInit() throws Exception {
        // The flag goes into meta-data before boot, so init shows RunningTestDialog before it
        // sends usinit.
        setMetaData("isRunningTestGame", true);
        GameActivity game = Flows.boot().get();
        RunningTestDialog dialog = shown(RunningTestDialog.class);
        // Even after 2 s of looper time, no usinit is sent while the dialog is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(servers().merge().lastRequest("usinit"));

        Flows.clickId(dialog, "merge_submit_btn");
        assertFalse(dialog.isShowing());
        Flows.finishInit(game);
        assertEquals(List.of("onInit"), Flows.events());
    }

    /**
     * J5: the channel login dialog → platform → uslogin → onLoginResult with the server's user; the
     * loading dialog shows during the check; the heartbeat sends that user's token. Two accounts in
     * turn with a logout between; 404103 before init, when logged in, and twice within 3 s.
     */
    @Test
    public void loginTwoAccountsInTurn() throws Exception {
        // boot() starts the game without finishing init, so the first showLogin is refused with
        // 404103.
        GameActivity game = Flows.boot().get();
        MergeSdk.getInstance().showLogin();
        assertEquals("onResult 404103 初始化尚未完成，请先调用初始化接口", Flows.await("onResult", 1));
        Flows.finishInit(game);

        JSONObject alice = Flows.login("alice");
        StubServers servers = servers();
        assertEquals("alice", servers.platform().lastRequest("login").getString("uid"));
        String channelUser = new JSONObject(servers.merge().lastRequest("uslogin").getString("extension")).getString("userId");
        // The channel user id is sent to uslogin inside a JSON extension string and must begin
        // with "fx"; it then becomes the current user's SDK user id.
        assertTrue(channelUser.startsWith("fx"));
        assertEquals(MergeManager.getInstance().getCurrentUser().getSdkUserId(), channelUser);
        assertEquals(alice.getString("userID"), MergeManager.getInstance().getCurrentUser().getUserId());
        assertEquals(32, alice.getString("token").length());
        // The loading dialog was shown during the server check and is hidden by the time
        // onLoginResult arrives.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing()));
        // The heartbeat runs in the background; the test waits for a pong request and checks that
        // it carries alice's token.
        TestSupport.waitFor(() -> servers.merge().lastRequest("pong") != null, 10000);
        assertEquals(alice.getString("token"), servers.merge().lastRequest("pong").getString("token"));

        MergeSdk.getInstance().showLogin();
        assertEquals("onResult 404103 已经存在登录用户", Flows.await("onResult", 2));
        MergeSdk.getInstance().showLogout();
        Flows.clickId(shown(LogoutDialog.class), "merge_logout_btn");
        Flows.await("onLogout", 1);
        MergeSdk.getInstance().showLogin();
        // This showLogin comes shortly after the previous showLogin, so it hits the repeat-call
        // guard rather than the logged-in check.
        assertEquals("onResult 404103 请勿短时间内多次调用接口", Flows.await("onResult", 3));

        // Waiting 3 s clears the repeat-call guard, so bob's login is accepted.
        Thread.sleep(3000);
        JSONObject bob = Flows.login("bob");
        assertNotEquals(alice.getString("userID"), bob.getString("userID"));
        assertNotEquals(alice.getString("token"), bob.getString("token"));
        assertEquals("bob", servers.platform().lastRequest("login").getString("uid"));
        assertEquals(bob.getString("userID"), MergeManager.getInstance().getCurrentUser().getUserId());
    }

    /** J6: showLogout → LogoutDialog; continue keeps the user, logout → onLogout; 404103 without a user. */
    @Test
    public void logoutThroughLogoutDialog() {
        // loginAs inits the game and logs carol in.
        Flows.loginAs("carol");
        MergeSdk.getInstance().showLogout();
        // The continue button closes the dialog and keeps the user, with no onLogout.
        Flows.clickId(shown(LogoutDialog.class), "merge_continue_btn");
        assertNotNull(MergeManager.getInstance().getCurrentUser());
        assertEquals(0, Flows.count("onLogout"));

        MergeSdk.getInstance().showLogout();
        Flows.clickId(shown(LogoutDialog.class), "merge_logout_btn");
        Flows.await("onLogout", 1);
        assertNull(MergeManager.getInstance().getCurrentUser());

        MergeSdk.getInstance().showLogout();
        assertEquals("onResult 404103 请先登录", Flows.await("onResult", 1));
    }

    /** J7: the hundred exit is its SDK's logout, which reaches the game as onLogout. */
    @Test
    public void exitGameGivesOnLogout() {
        // Flows.init returns the game after onInit, so the exit runs against an initialised SDK.
        GameActivity game = Flows.init();
        Flows.login("dave");
        MergeSdk.getInstance().showExitGame(game);
        Flows.await("onLogout", 1);
        assertNull(MergeManager.getInstance().getCurrentUser());
        // The exit comes back as onLogout only; onExitResult is never fired.
        assertEquals(0, Flows.count("onExitResult"));
    }

    /**
     * Builds role data whose name and server name come from the ids, e.g. roleId "r1" and serverId
     * "7" give "Heror1" and "S7".
     */
    private static MergeUserExtraData role(MergeExtraDataType type, String roleId, String level, String createTime, String serverId) {
        MergeUserExtraData data = new MergeUserExtraData();
        data.setDataType(type);
        data.setRoleId(roleId);
        data.setRoleName("Hero" + roleId);
        data.setRoleLevel(level);
        data.setRoleCreateTime(createTime);
        data.setServerId(serverId);
        data.setServerName("S" + serverId);
        return data;
    }

    /** J9: the per-type checks (404103, 404108), then usrole and the channel's role update. */
    @Test
    public void submitRoleInfoReachesServerAndChannel() throws Exception {
        Flows.init();
        MergeSdk sdk = MergeSdk.getInstance();
        // A null data, a null type and an EnterGame before login are each refused with 404103.
        sdk.submitExtraData(null);
        sdk.submitExtraData(role(null, "r1", "1", "1700000000", "7"));
        sdk.submitExtraData(role(MergeExtraDataType.EnterGame, "r1", "1", "1700000000", "7"));
        Flows.login("erin");
        // Once erin is logged in, an empty role id, create time, server id or level is each
        // refused with 404108 for its type.
        sdk.submitExtraData(role(MergeExtraDataType.CreateRole, "", "1", "1700000000", "7"));
        sdk.submitExtraData(role(MergeExtraDataType.CreateRole, "r1", "1", "", "7"));
        sdk.submitExtraData(role(MergeExtraDataType.SelectServer, "r1", "1", "1700000000", ""));
        sdk.submitExtraData(role(MergeExtraDataType.LevelUp, "r1", "", "1700000000", "7"));
        Flows.await("onResult", 7);
        List<String> results = new ArrayList<>();
        for (String event : Flows.events()) {
            if (event.startsWith("onResult")) {
                // "onResult " is 9 characters, so characters 9 to 15 are the six-digit code, e.g.
                // "404108" from "onResult 404108 …".
                results.add(event.substring(9, 15));
            }
        }
        assertEquals(List.of("404103", "404103", "404103", "404108", "404108", "404108", "404108"), results);
        // None of the refused submits reached the merge server.
        assertNull(servers().merge().lastRequest("usrole"));

        sdk.submitExtraData(role(MergeExtraDataType.CreateRole, "r1", "1", "1700000000", "7"));
        TestSupport.waitFor(() -> platformRole() != null, 10000);
        // The CreateRole post carries no eventname, so opt returns null and the concatenation
        // gives "null".
        assertEquals("r1 1 null", platformRole().getString("roleid") + " " + platformRole().getString("rolelevel")
                + " " + platformRole().opt("eventname"));
        // This LevelUp sends create time "0", but the stored extra data keeps "1700000000" from
        // the earlier CreateRole.
        sdk.submitExtraData(role(MergeExtraDataType.LevelUp, "r1", "5", "0", "7"));
        // Waits until the platform records level 5, so the usrole read below belongs to the
        // LevelUp.
        TestSupport.waitFor(() -> "5".equals(platformRole().optString("rolelevel")), 10000);
        JSONObject usrole = servers().merge().lastRequest("usrole");
        assertEquals("LevelUp", usrole.getString("dataType"));
        assertEquals(MergeManager.getInstance().getCurrentUser().getUserId(), usrole.getString("uid"));
        assertEquals("1700000000", MergeManager.getInstance().getUserExtraData().getRoleCreateTime());
        // the channel SDK's role post carries the fid of the channel login
        assertEquals("升级 7 " + MergeManager.getInstance().getCurrentUser().getSdkUserId(),
                platformRole().getString("eventname") + " " + platformRole().getString("serverid") + " "
                + platformRole().getString("fid"));
    }

    /** The role the channel SDK last posted to the platform, or null. */
    private static JSONObject platformRole() {
        // Calls servers() each time, so the waits above see new posts as they arrive.
        return servers().platform().lastRequest("role");
    }

    /** J10: a custom event is sent with the user and answered onSuccess; an empty event id fails. */
    @Test
    public void customEventSucceedsAndEmptyIdFails() throws Exception {
        Flows.loginAs("frank");
        List<String> results = new ArrayList<>();
        // Each callback appends to results, so the list size shows how many submits have been
        // answered.
        ISubmitCustomEventListener listener = new ISubmitCustomEventListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailed(String message) {
                results.add(message);
            }
        };
        MergeCustomData event = new MergeCustomData();
        event.setEventId("");
        // An empty event id fails before any request is sent, so the failure is checked at once,
        // with no waiting.
        MergeSdk.getInstance().submitCustomEvent(event, listener);
        assertEquals(List.of("Event Id 不能为空"), results);

        event.setEventId("tutorial_done");
        event.setEventName("Tutorial");
        MergeSdk.getInstance().submitCustomEvent(event, listener);
        // The valid event is answered asynchronously, as the second entry.
        TestSupport.waitFor(() -> results.size() == 2, 10000);
        assertEquals("ok", results.get(1));
        JSONObject sent = servers().merge().lastRequest("event");
        assertEquals("tutorial_done", sent.getString("event_id"));
        assertEquals(MergeManager.getInstance().getCurrentUser().getToken(), sent.getString("token"));
    }

    /** J11: usmini's data reaches onSuccess as sent; 404000 without an activity or before init. */
    @Test
    public void initExtensionInfoAnswersServerData() throws Exception {
        GameActivity game = Flows.boot().get();
        List<String> results = new ArrayList<>();
        IInitExtensionInfoCallback callback = new IInitExtensionInfoCallback() {
            @Override
            public void onSuccess(String data) {
                results.add(data);
            }

            @Override
            public void onFailed(String message) {
                results.add("failed " + message);
            }
        };
        // Before init, the call reports 404000 through onResult and leaves the callback unused.
        MergeSdk.getInstance().getInitExtensionInfo(game, callback);
        assertEquals("onResult 404000 初始化尚未完成，请先调用初始化接口", Flows.await("onResult", 1));
        Flows.finishInit(game);
        // A null activity is refused with 404000 too, after init.
        MergeSdk.getInstance().getInitExtensionInfo(null, callback);
        assertEquals("onResult 404000 getInitExtensionInfo接口调用，Activity为空", Flows.await("onResult", 2));

        MergeSdk.getInstance().getInitExtensionInfo(game, callback);
        TestSupport.waitFor(() -> !results.isEmpty(), 10000);
        // onSuccess receives the server's data as a JSON string, passed on unchanged.
        JSONObject data = new JSONObject(results.get(0));
        assertEquals("getInitServerExtensionInfo", data.getString("service"));
        assertEquals("10001", data.getString("appId"));
        assertEquals("100", data.getString("sdkChannelID"));
        assertEquals("1", data.getString("subChannelId"));
    }

    /** J12: a shell game's URL comes from the login's extension; "" (and 404103) when not logged in. */
    @Test
    public void gameUrlOfShellGame() throws Exception {
        // The shell-game flag must be in meta-data before init; the login then sends isH5Login
        // "1".
        setMetaData("isShellGame", true);
        servers().merge().setGameUrl("https://h5.merge.test/play/10001");
        Flows.init();
        // Without a user, getGameUrl returns "" and also reports 404103.
        assertEquals("", MergeSdk.getInstance().getGameUrl());
        assertEquals("onResult 404103 请先登录", Flows.await("onResult", 1));

        JSONObject user = Flows.login("gina");
        assertEquals("1", servers().merge().lastRequest("uslogin").getString("isH5Login"));
        assertEquals("https://h5.merge.test/play/10001", MergeSdk.getInstance().getGameUrl());
        // The login result's extension holds the same URL, Base64-encoded as UTF-8 bytes.
        assertEquals("https://h5.merge.test/play/10001",
                new String(java.util.Base64.getDecoder().decode(user.getString("extension")), "UTF-8"));
    }
}
