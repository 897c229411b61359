/*
 * Drives the SDK's plug-in jobs end to end under Robolectric: Flows boots and initializes the
 * example GameActivity, and StubServers answers the SDK's HTTP calls and records the requests it
 * received. Results are read three ways: through Robolectric shadows (dialog text, cancelability,
 * started intents), through the server's recorded request bodies, and through two recording
 * doubles. RecordingManager is swapped into BstSDKManager's singleton by reflection to capture the
 * lifecycle hooks forwarded to the channel manager, and AdEvents turns ad listener callbacks into
 * strings. Flows state is reset after every test, so each test performs its own init.
 */
package com.zennerel.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;

import com.eldaren.usrcck.BstProxyManager;
import com.eldaren.usrcck.BstSDKManager;
import com.garnelin.mobile.manger.MobileCacheManager;
import com.garnelin.permission.interfaces.IPermissionCallback;
import com.garnelin.permission.manager.PermissionManager;
import com.mobile.msa.MsaManager;
import com.zennerel.sdk.MergeApplication;
import com.zennerel.sdk.MergeSdk;
import com.zennerel.sdk.PluginRegistry;
import com.zennerel.sdk.interfaces.advertise.ICpConcernedADListener;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.sdk.models.config.MergeShareConfig;
import com.zennerel.sdk.ui.logout.force.ForceLogoutDialog;
import com.zennerel.share.platform.MergeShareManager;
import com.zennerel.stub.server.StubServers;
import com.zennerel.test.Flows;
import com.zennerel.test.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** The SDK's plug-in jobs (J13–J18, J20) run from the example game activity. */
@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {

    /** A host Application that does not extend MergeApplication and calls its static hooks. */
    public static class HostApplication extends Application {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // Runs after super so the wrapper's base context is already attached when the SDK hook
            // receives it.
            MergeApplication.onProxyAttachBaseContext(this, base);
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // The application is passed both as itself and as its context;
            // hostApplicationHooksReachChannel relies on this path having loaded the plugin config
            // before the test body runs.
            MergeApplication.onProxyCreate(this, this);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // This hook and onTerminate below are the two that hostApplicationHooksReachChannel
            // expects to arrive as "appConfiguration" and "terminate", in that order.
            MergeApplication.onProxyConfigurationChanged(this, newConfig);
        }

        @Override
        public void onTerminate() {
            super.onTerminate();
            MergeApplication.onProxyTerminate(this);
        }
    }

    /** The channel SDK's own manager, recording the hooks BstSDKManager hands it. */
    static class RecordingManager extends BstProxyManager {
        /**
         * Hooks in the order they were forwarded. Tests compare application hooks as an exact list
         * and activity hooks only for presence.
         */
        final List<String> hooks = new ArrayList<>();

        @Override public void onActivityRestart() { hooks.add("restart"); }
        @Override public void onActivityStart() { hooks.add("start"); }
        @Override public void onActivityResume() { hooks.add("resume"); }
        @Override public void onActivityPause() { hooks.add("pause"); }
        @Override public void onActivityStop() { hooks.add("stop"); }
        @Override public void onActivityDestroy() { hooks.add("destroy"); }
        /**
         * The action, focus flag and request codes are folded into each entry so assertions can
         * check the value passed, e.g. new Intent("open") records "newIntent open".
         */
        @Override public void onNewIntent(Intent intent) { hooks.add("newIntent " + intent.getAction()); }
        @Override public void onWindowFocusChanged(boolean hasFocus) { hooks.add("focus " + hasFocus); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { hooks.add("result " + requestCode); }
        @Override public void onRequestPermissionsResult(int code, String[] perms, int[] results) { hooks.add("permissions " + code); }
        @Override public void onConfigurationChanged(Application app, Configuration config) { hooks.add("appConfiguration"); }
        @Override public void onTerminate(Application app) { hooks.add("terminate"); }
    }

    /** Ad listener writing what it hears as "rewarded id extra", "close", "error code". */
    static class AdEvents implements ICpConcernedADListener {
        /**
         * The ad flow completes asynchronously, so tests wait on this list's size with
         * TestSupport.waitFor before reading it.
         */
        final List<String> events = new ArrayList<>();

        @Override public void onRewarded(String requestId, String extra) { events.add("rewarded " + requestId + " " + extra); }
        /**
         * Errors get no prefix, so an entry reads as code then message, as in the "404110 ..."
         * entries asserted at the end of rewardedVideo.
         */
        @Override public void onError(int code, String message) { events.add(code + " " + message); }
        @Override public void onClose() { events.add("close"); }
    }

    @After
    public void tearDown() {
        // Without this reset a later test could see init state or callback counts left over from
        // an earlier one.
        Flows.reset();
    }

    /**
     * Replaces the private mProxyManager on the BstSDKManager singleton with a recorder. Tests
     * call it only after init, so only hooks forwarded from that point on are captured.
     */
    private static RecordingManager recordChannelManager() throws Exception {
        RecordingManager manager = new RecordingManager();
        // getDeclaredField throws NoSuchFieldException if the field is renamed, which fails the
        // test; setAccessible is needed because the field is private.
        Field field = BstSDKManager.class.getDeclaredField("mProxyManager");
        field.setAccessible(true);
        field.set(BstSDKManager.getInstance(), manager);
        return manager;
    }

    /** J13: "unknown" before the consent; after it, the id the MSA service derives from this device. */
    @Test
    public void oaIdAfterConsentComesFromMsa() {
        Application app = RuntimeEnvironment.getApplication();
        // Before consent the SDK returns the lower-case literal, unlike the "unKnown" that
        // CoreRulesTest gets for a null context.
        assertEquals("unknown", MergeSdk.getInstance().getOaId(app));

        // Consent is granted before Flows.init so the init runs with it. The id read from
        // MsaManager must then match both the SDK getter and the oaid field of the recorded usinit
        // request.
        MobileCacheManager.grantedPreAuthor(app);
        GameActivity game = Flows.init();
        String oaId = MsaManager.getInstance().getOaId();
        assertEquals(oaId, MergeSdk.getInstance().getOaId(game));
        assertEquals(oaId, StubServers.start().merge().lastRequest("usinit").optString("oaid"));
    }

    /** J14 forced: after init the prompt shows the address, opens it, and stays. */
    @Test
    public void forcedUpdatePromptAfterInit() {
        // A second argument of 1 asks for a forced prompt and 0 in the next test for an optional
        // one. Here the address is sent plain; the next test sends it encoded.
        StubServers.start().merge().setUpdate(1, 1, "https://update.merge.test/game.apk");
        GameActivity game = Flows.init();
        // The prompt only appears after the init round trip, so the test waits for a dialog
        // showing this text.
        AlertDialog prompt = Flows.waitForDialog("立即更新");
        assertTrue(shadowOf(prompt).getMessage().toString().contains("https://update.merge.test/game.apk"));
        // Not cancelable, so back or an outside tap cannot dismiss it, and the click below must
        // leave it showing.
        assertFalse(shadowOf(prompt).isCancelable());

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button fires an ACTION_VIEW intent for the address, read back from the
        // activity's shadow rather than actually launched.
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://update.merge.test/game.apk", view.getDataString());
        assertTrue(prompt.isShowing());
    }

    /** J14 optional (address sent encoded): closable; MergeSdk.update shows it again and opens the address. */
    @Test
    public void optionalUpdatePromptFromUpdate() throws Exception {
        // The query and the non-ASCII character test the full round trip. The server sends
        // Base64(URLEncode(url)), and the opened intent must carry the original url unchanged.
        String url = "https://update.merge.test/game.apk?v=2&c=中";
        StubServers.start().merge().setUpdate(1, 0, Base64.getEncoder().encodeToString(
                URLEncoder.encode(url, "UTF-8").getBytes(StandardCharsets.UTF_8)));
        GameActivity game = Flows.init();
        AlertDialog prompt = Flows.waitForDialog("立即更新");
        assertTrue(shadowOf(prompt).isCancelable());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs pending main-thread work so the dismissal has taken effect before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());

        MergeSdk.getInstance().update(game);
        AlertDialog again = Flows.waitForDialog("立即更新");
        // MergeSdk.update builds a new dialog instead of reshowing the dismissed one.
        assertNotEquals(prompt, again);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(url, shadowOf(game).getNextStartedActivity().getDataString());
        // Unlike the forced prompt, the optional one closes once the address is opened.
        assertFalse(again.isShowing());
    }

    /** J15: showShare hands the config to the type-3 share plug-in. */
    @Test
    public void shareReachesSharePlugin() {
        GameActivity game = Flows.init();
        MergeShareConfig config = new MergeShareConfig();
        // The null third argument is passed as is. The check below uses ==, so the plug-in must
        // receive this exact config object.
        MergeSdk.getInstance().showShare(game, config, null);
        // Polls for up to 5000 ms until the last config recorded by MergeShareManager is this one.
        TestSupport.waitFor(() -> {
            List<MergeShareConfig> shared = MergeShareManager.sharedConfigs();
            return !shared.isEmpty() && shared.get(shared.size() - 1) == config;
        }, 5000);
    }

    /**
     * J16: usad's ad is loaded, opened, rewarded and closed, with usadup reports; 404110 for a second
     * call within 1 s, an empty unit id, and without the ad plug-in.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void rewardedVideo() throws Exception {
        StubServers servers = StubServers.start();
        Flows.loginAs("viewer");
        Activity game = MergeManager.getInstance().getGameActivity();
        AdEvents ad = new AdEvents();
        MergeSdk.getInstance().showRewardVideo(game, "unit7", "gold", ad);
        // The first call should yield two events, the reward and then the close.
        TestSupport.waitFor(() -> ad.events.size() >= 2, 10000);
        // Taken after the first ad closed. The wait below also requires more than 1000 ms to pass
        // from here, so the final call after the plug-in removal is outside the repeat window and
        // fails only because the plug-in is missing.
        long closedAt = System.currentTimeMillis();
        // The repeat within the window and the empty unit id each produce a 404110 error instead
        // of an ad.
        MergeSdk.getInstance().showRewardVideo(game, "unit7", "gold", ad);
        MergeSdk.getInstance().showRewardVideo(game, "", "gold", ad);
        // Three usadup reports are expected from the one shown ad, one per state.
        TestSupport.waitFor(() -> servers.merge().adReports().size() >= 3 && System.currentTimeMillis() - closedAt > 1000, 10000);
        assertEquals("unit7", servers.merge().lastRequest("usad").optString("site_id"));
        List<JSONObject> reports = servers.merge().adReports();
        // The request id comes from the first report; every report and the rewarded event must
        // carry the same id.
        String reqId = reports.get(0).getString("request_id");
        assertEquals(List.of("rewarded " + reqId + " gold", "close"), ad.events.subList(0, 2));
        List<String> states = new ArrayList<>();
        for (JSONObject report : reports) {
            states.add(report.getString("state"));
            assertEquals(reqId, report.getString("request_id"));
        }
        // Sorting makes the check independent of arrival order; the states must be exactly 1, 2
        // and 4.
        states.sort(null);
        assertEquals(List.of("1", "2", "4"), states);

        // Drops type 4 from PluginRegistry's private plugins map. remove(4) autoboxes to Integer
        // 4, so the map must be keyed by boxed ints for this to take effect.
        Field plugins = PluginRegistry.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        ((Map<Object, Object>) plugins.get(PluginRegistry.getInstance())).remove(4);
        MergeSdk.getInstance().showRewardVideo(game, "unit7", "gold", ad);
        // The errors after the first two events, in call order: repeat click, empty unit id,
        // missing ad plug-in, all with code 404110.
        assertEquals(List.of("404110 10s内不可重复点击", "404110 广告版位Id为空", "404110 广告插件不支持"),
                ad.events.subList(2, ad.events.size()));
    }

    /** J17: the game's activity events reach the channel manager's hooks; permission results PermissionManager. */
    @Test
    public void activityEventsReachChannelManager() throws Exception {
        // boot and finishInit are separate steps so the controller stays available to drive
        // lifecycle transitions after init.
        ActivityController<GameActivity> controller = Flows.boot();
        GameActivity game = controller.get();
        Flows.finishInit(game);
        // Installed after init, so the recorded hooks come only from the transitions below.
        RecordingManager manager = recordChannelManager();
        List<String> refused = new ArrayList<>();
        // The callback collects refused permissions. "granted" would be added instead if
        // PermissionManager reported access.
        PermissionManager.getInstance().requestPermission(game, new IPermissionCallback() {
            @Override public void onPermissionsAccess() { refused.add("granted"); }
            @Override public void onPermissionsRefused(List<String> perms) { refused.addAll(perms); }
        }, new String[]{Manifest.permission.CAMERA});

        // Each transition in this chain should be forwarded to the channel manager as one recorded
        // hook.
        controller.pause().stop().restart().start().resume().windowFocusChanged(true).newIntent(new Intent("open"));
        // The denial is delivered with code 257, which is expected both as the channel hook
        // "permissions 257" and as CAMERA in the refused list of the request above.
        game.onRequestPermissionsResult(257, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        MergeSdk.getInstance().onMergeActivityResult(game, 7, Activity.RESULT_OK, null);
        // containsAll checks presence only, not order, and it allows extra hooks.
        assertTrue(manager.hooks.containsAll(List.of("pause", "stop", "restart", "start", "resume", "focus true",
                "newIntent open", "permissions 257", "result 7")));
        assertEquals(List.of(Manifest.permission.CAMERA), refused);
    }

    /** J18: an Application calling MergeApplication's static hooks loads the config and reaches HundredApplication. */
    @Test
    @Config(application = HostApplication.class)
    public void hostApplicationHooksReachChannel() throws Exception {
        // The @Config annotation makes Robolectric create HostApplication, running its attach and
        // create hooks before the test body.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof HostApplication);
        // Type 12 is already registered before any init, which shows the proxy hooks loaded the
        // plugin config.
        assertEquals("com.zennerel.channel.hundred.HundredApplication", PluginRegistry.getInstance().getPluginName(12));
        Flows.init();
        // Exactly one onInit callback is expected on this path.
        assertEquals(1, Flows.count("onInit"));

        RecordingManager manager = recordChannelManager();
        // The Application methods are called directly to exercise HostApplication's forwarding.
        // The exact-list comparison below means both order and the absence of other hooks matter.
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
        assertEquals(List.of("appConfiguration", "terminate"), manager.hooks);
    }

    /** J20: ForceLogoutDialog's button ends the session with onExitResult. */
    @Test
    public void forceLogoutGivesExitResult() {
        GameActivity game = Flows.init();
        // Built and shown directly, without a server response triggering it.
        ForceLogoutDialog dialog = new ForceLogoutDialog(game);
        dialog.show();
        Application app = RuntimeEnvironment.getApplication();
        // The button's id is looked up by resource name at runtime.
        dialog.findViewById(app.getResources().getIdentifier("merge_exit_btn", "id", app.getPackageName())).performClick();
        Flows.await("onExitResult", 1);
        assertFalse(dialog.isShowing());
        // Ending the session through the exit result also clears the SDK's initialized state.
        assertFalse(MergeManager.getInstance().isSdkInitialized());
    }
}
