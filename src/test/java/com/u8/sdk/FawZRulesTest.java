/*
 * Checks which methods the U8 user adapter claims to support, and how merge results turn into U8
 * listener codes. A logout before the init ends gives 5. A network failure during the init shows a
 * retry dialog and reports nothing. A retry against a server that refuses the init gives 2. No
 * server is running when the test starts, so the first init attempt fails on the network.
 */
package com.u8.sdk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zennerel.stub.server.StubServers;
import com.zennerel.test.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The U8 adapter's rules: the methods it supports and how merge results become U8 codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = U8Application.class)
public class FawZRulesTest {

    /**
     * Holds "code msg" for onResult, the raw result for onLoginResult, and "logout", in arrival
     * order.
     */
    private final List<String> results = new ArrayList<>();

    @After
    public void tearDown() {
        // The test starts a server partway through, so stopping it here keeps it from carrying
        // into later tests.
        StubServers.stop();
        TestSupport.resetSingletons();
    }

    @Test
    public void supportedMethodsAndMergeResultCodes() {
        // the retry dialog is an AppCompat AlertDialog, hosted by the game's activity
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme must be set before setup creates the window, since AppCompat dialogs need an
        // AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        Activity game = controller.setup().get();
        U8SDK.getInstance().setSDKListener(new IU8SDKListener() {
            public void onResult(int code, String msg) { results.add(code + " " + msg); }
            public void onLoginResult(String result) { results.add(result); }
            public void onLogout() { results.add("logout"); }
        });
        U8SDK.getInstance().init(game);
        U8UserAdapter user = U8SDK.getInstance().getUser();
        for (String method : new String[]{"login", "loginCustom", "submitExtraData", "logout", "exit"}) {
            assertTrue(method, user.isSupportMethod(method));
        }
        assertFalse(user.isSupportMethod("pay"));
        assertFalse(user.isSupportMethod("showAccountCenter"));

        // 404103 (logout before the init ends) → 5
        user.logout();
        // The logout is answered at once, while the init is still running in the background.
        assertEquals(List.of("5 login failed"), results);

        // no server: 4041011 → the retry dialog, nothing to U8
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("重试", retry.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Still a single result, so the network failure was not passed on to U8.
        assertEquals(1, results.size());

        // retry against a server that refuses the init: 404101 → 2
        StubServers.start().merge().failNextInit("维护中");
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> results.size() == 2, 10000);
        assertEquals("2 init failed", results.get(1));
    }
}
