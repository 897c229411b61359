/*
 * Checks the merge SDK's core rules under Robolectric without server answers. The rules covered
 * are how PluginRegistry parses the plugin XML and the developer properties, how MergeUpdateConfig
 * decodes its address, which manifest meta-data makes MergeConfigs.isRunningTest true, what the
 * SDK reports when called before init, and how its dialogs drive the manager. Assets come from a
 * ContextWrapper over a one-file temporary APK, and meta-data is edited in place on the shadowed
 * package info. The game's callbacks are read back from its log tag. Singletons are reset after
 * every test, and before each fresh registry load within a test.
 */
package com.zennerel.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.TextView;

import com.zennerel.example.GameActivity;
import com.zennerel.sdk.channel.ChannelProxyPay;
import com.zennerel.sdk.interfaces.init.IInitExtensionInfoCallback;
import com.zennerel.sdk.manager.MergeConfigs;
import com.zennerel.sdk.models.MergePayParams;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.models.config.MergeUpdateConfig;
import com.zennerel.sdk.models.params.PropertiesParams;
import com.zennerel.sdk.ui.exit.ExitGameDialog;
import com.zennerel.sdk.ui.logout.LogoutDialog;
import com.zennerel.sdk.ui.logout.force.ForceLogoutDialog;
import com.zennerel.sdk.ui.reInit.ReInitDialog;
import com.zennerel.sdk.ui.test.RunningTestDialog;
import com.zennerel.test.Flows;
import com.zennerel.test.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The rules the merge core rests on, reached without a server. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * Setting any one of these meta-data keys to the boolean true makes isRunningTest true.
     */
    private static final String[] TEST_FLAGS = {"isRunningTestChannel", "isRunningTestGame", "isRunningTestImpl",
            "isRunningTestIssue", "isRunningTestMsa", "isRunningTestCrash", "isRunningTestMerge", "isRunningTestAdvertise"};

    @After
    public void tearDown() {
        TestSupport.resetSingletons();
    }

    /** A context whose assets hold only the given file. */
    private static Context withAsset(String name, String content) throws Exception {
        // Builds a zip holding the file under assets/, the layout addAssetPath reads from an APK;
        // the file is deleted when the JVM exits.
        File apk = File.createTempFile("assets", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + name));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
        }
        // The AssetManager constructor and addAssetPath are reached by reflection. The wrapper
        // overrides only getAssets, so everything else still comes from the test application.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    private static Bundle metaData() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Returns the live meta-data Bundle of the package info, so values put into it are seen by
        // later reads within the same test.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /** What the example game's listener received (it logs each callback under its tag). */
    private static List<String> game() {
        List<String> calls = new ArrayList<>();
        // Entries come back in logging order, which lets tests compare exact lists and index
        // sublists such as positions 4 to 6.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameActivity")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void pluginConfigFirstEntryWinsAndBadTypeStopsParse() throws Exception {
        // Reset first so the registry is built fresh and loads only this asset.
        TestSupport.resetSingletons();
        PluginRegistry registry = PluginRegistry.getInstance();
        registry.loadConfig(withAsset("merge_plugin_config.xml", "<plugins>"
                + "<plugin name=\"x.First\" type=\"1\"/><plugin name=\"x.Second\" type=\"1\"/>"
                + "<plugin name=\"x.Life\" type=\"9\"/><plugin name=\"x.Pay\" type=\"2\"/></plugins>"));
        // Of two type-1 entries the first is kept. Type 9 keeps the built-in lifecycle class
        // despite x.Life, and type 13 falls back to BaseUpdate when the XML names none.
        assertEquals("x.First", registry.getPluginName(1));
        assertEquals("x.Pay", registry.getPluginName(2));
        assertEquals("com.zennerel.channel.ChannelActivityLifeCycle", registry.getPluginName(9));
        assertEquals("com.update.base.BaseUpdate", registry.getPluginName(13));

        TestSupport.resetSingletons();
        registry = PluginRegistry.getInstance();
        // An explicit type-13 entry replaces the BaseUpdate default.
        registry.loadConfig(withAsset("merge_plugin_config.xml", "<plugins><plugin name=\"x.Update\" type=\"13\"/></plugins>"));
        assertEquals("x.Update", registry.getPluginName(13));

        TestSupport.resetSingletons();
        registry = PluginRegistry.getInstance();
        // The non-numeric type on x.Bad stops the parse. x.Pay before it is kept, x.Share after it
        // is never registered, and the type-13 default is not added either, so createPlugin(3)
        // returns null.
        registry.loadConfig(withAsset("merge_plugin_config.xml", "<plugins>"
                + "<plugin name=\"x.Pay\" type=\"2\"/><plugin name=\"x.Bad\" type=\"two\"/><plugin name=\"x.Share\" type=\"3\"/></plugins>"));
        assertEquals("x.Pay", registry.getPluginName(2));
        assertFalse(registry.containsPlugin(3));
        assertFalse(registry.containsPlugin(13));
        assertNull(registry.createPlugin(3));

        TestSupport.resetSingletons();
        registry = PluginRegistry.getInstance();
        // Without merge_plugin_config.xml there is no type 13, yet type 9 is still present.
        registry.loadConfig(withAsset("other.xml", "<plugins/>"));
        assertFalse(registry.containsPlugin(13));
        assertTrue(registry.containsPlugin(9));
    }

    @Test
    public void developerPropertiesAndUpdateAddress() throws Exception {
        // Worked values: 100 reads as 100 and a missing int as -1; TRUE is true, yes is false and
        // a missing boolean is null; the non-ASCII value comes back intact.
        PropertiesParams params = PluginRegistry.getInstance().getDeveloperConfig(withAsset("merge_developer_config.properties",
                "MERGE_CHANNEL=100\nDEBUG=TRUE\nLOG=yes\nIMPL=渠道\n"));
        assertEquals(100, params.getInt("MERGE_CHANNEL"));
        assertEquals(-1, params.getInt("MISSING"));
        assertTrue(params.getBoolean("DEBUG"));
        assertFalse(params.getBoolean("LOG"));
        assertNull(params.getBoolean("MISSING"));
        assertEquals("渠道", params.getString("IMPL"));
        assertFalse(params.hasConfig("MISSING"));
        // Without the properties asset the whole config is null, not empty.
        assertNull(PluginRegistry.getInstance().getDeveloperConfig(withAsset("other.properties", "")));

        String address = "https://update.merge.test/game?id=7&name=游戏";
        // The address is URL-encoded and then Base64-encoded without line wraps; getUpdateUrl must
        // undo both.
        String encoded = android.util.Base64.encodeToString(URLEncoder.encode(address, "UTF-8").getBytes(StandardCharsets.UTF_8),
                android.util.Base64.NO_WRAP);
        MergeUpdateConfig update = new MergeUpdateConfig(1, 1, encoded);
        assertEquals(address, update.getUpdateUrl());
        assertTrue(update.isForceUpdate());
        // A plain http address is returned as given, with %20 left encoded. A first argument of 0
        // yields an empty address even for valid input.
        assertEquals("http://plain.merge.test/a%20b", new MergeUpdateConfig(1, 2, "http://plain.merge.test/a%20b").getUpdateUrl());
        // A second argument of 1 means forced; 2, here with an empty address, is not forced.
        assertFalse(new MergeUpdateConfig(1, 2, "").isForceUpdate());
        assertEquals("", new MergeUpdateConfig(0, 1, encoded).getUpdateUrl());
    }

    @Test
    public void runningTestIsAnyOfTheEightFlags() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(MergeConfigs.isRunningTest(app));
        for (String flag : TEST_FLAGS) {
            // Each flag is set alone and cleared afterwards, so every pass proves that single flag
            // is enough.
            metaData().putBoolean(flag, true);
            assertTrue(flag, MergeConfigs.isRunningTest(app));
            metaData().putBoolean(flag, false);
        }
        // A string "true" under a flag name does not count; only a boolean value does.
        metaData().putString("isRunningTestGame", "true");
        assertFalse(MergeConfigs.isRunningTest(app));
    }

    @Test
    public void preconditionsBeforeInit() {
        // Flows.init is never run, so every call below hits the pre-init checks.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        MergeSdk sdk = MergeSdk.getInstance();

        // Null data and data without a type each report 404103 and show no dialog. showLogin then
        // shows ReInitDialog, and showLogin and getGameUrl each report the init-not-done 404103.
        sdk.submitExtraData(null);
        sdk.submitExtraData(new MergeUserExtraData());
        assertNull(ShadowDialog.getLatestDialog());
        sdk.showLogin();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReInitDialog);
        assertEquals("", sdk.getGameUrl());
        assertEquals(List.of("onResult 404103 上报的角色信息为空", "onResult 404103 角色上报时机为空 , 请检查setDataType传递参数",
                "onResult 404103 初始化尚未完成，请先调用初始化接口", "onResult 404103 初始化尚未完成，请先调用初始化接口"), game());

        List<String> extension = new ArrayList<>();
        IInitExtensionInfoCallback callback = new IInitExtensionInfoCallback() {
            @Override
            public void onSuccess(String data) {
                extension.add(data);
            }

            @Override
            public void onFailed(String message) {
                extension.add(message);
            }
        };
        // Neither callback method fires; both problems go to the game listener as 404000 instead,
        // at log positions 4 and 5.
        sdk.getInitExtensionInfo(null, callback);
        sdk.getInitExtensionInfo(activity, callback);
        assertTrue(extension.isEmpty());
        assertEquals(List.of("onResult 404000 getInitExtensionInfo接口调用，Activity为空", "onResult 404000 初始化尚未完成，请先调用初始化接口"),
                game().subList(4, 6));

        // A null activity or context gives "unKnown"; a real context before consent gives
        // "unknown".
        assertEquals("unKnown", sdk.getOaId((Activity) null));
        assertEquals("unKnown", sdk.getOaId((Context) null));
        assertEquals("unknown", sdk.getOaId((Context) activity));

        // a game activity recreated (rotation) before init shows a re-init dialog of its own
        GameActivity recreated = controller.recreate().get();
        // The dialog must be new and showing, and its wrapped base context must be the recreated
        // instance, not the destroyed one.
        sdk.showLogin();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(recreated, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void payAdapterToastShows() {
        ChannelProxyPay pay = new ChannelProxyPay() {
            @Override
            public void pay(MergePayParams payParams) {
                showToast("支付中");
            }
        };
        // The pay adapter gets an activity through init before pay is called; this subclass
        // ignores the null params and only shows the toast.
        pay.init(Robolectric.buildActivity(Activity.class).setup().get());
        pay.pay(null);
        assertEquals("支付中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mergeDialogsCallTheManager() throws Exception {
        // The flag is set before the activity is built, so its setup shows RunningTestDialog.
        metaData().putBoolean("isRunningTestGame", true);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RunningTestDialog);
        TextView content = dialog.findViewById(activity.getResources().getIdentifier("merge_content_tv", "id", activity.getPackageName()));
        assertTrue(content.getText().toString().contains("测试"));
        // the acknowledgement starts the channel init; without a server it ends in the network error
        Flows.clickId(dialog, "merge_submit_btn");
        assertFalse(dialog.isShowing());
        TestSupport.waitFor(() -> game().contains("onResult 4041011 网络连接错误"), 10000);

        MergeSdk.getInstance().showLogin();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReInitDialog);
        Flows.clickId(dialog, "merge_init_btn");
        assertFalse(dialog.isShowing());
        // The re-init button runs init again, so exactly two network errors are expected in total.
        TestSupport.waitFor(() -> game().stream().filter("onResult 4041011 网络连接错误"::equals).count() == 2, 10000);

        // Continue closes the exit dialog without a callback; exit closes it and reports
        // onExitResult.
        dialog = new ExitGameDialog(activity);
        dialog.show();
        Flows.clickId(dialog, "merge_continue_btn");
        assertFalse(dialog.isShowing());
        assertFalse(game().contains("onExitResult"));
        dialog.show();
        Flows.clickId(dialog, "merge_exit_btn");
        assertFalse(dialog.isShowing());
        assertTrue(game().contains("onExitResult"));

        // Continue gives no onLogout; only the logout button reports it and closes the dialog.
        dialog = new LogoutDialog(activity);
        dialog.show();
        Flows.clickId(dialog, "merge_continue_btn");
        assertFalse(game().contains("onLogout"));
        dialog.show();
        Flows.clickId(dialog, "merge_logout_btn");
        assertFalse(dialog.isShowing());
        assertTrue(game().contains("onLogout"));

        dialog = new ForceLogoutDialog(activity);
        dialog.show();
        Flows.clickId(dialog, "merge_exit_btn");
        assertFalse(dialog.isShowing());
        // Two in total: one from ExitGameDialog above and one from ForceLogoutDialog.
        assertEquals(2, game().stream().filter("onExitResult"::equals).count());
    }
}
