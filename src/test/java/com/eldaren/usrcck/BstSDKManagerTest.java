/*
 * Drives the channel SDK's own UI through BstSDKManager after Flows has initialised a game
 * activity, inspecting Robolectric's window and dialog state. One test opens the float window and
 * dismisses the back-press exit dialog. The other switches accounts and checks the requests the
 * stub servers received.
 */
package com.eldaren.usrcck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garnelin.ui.floatview.BaseFloatView;
import com.zennerel.example.GameActivity;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.stub.server.StubServers;
import com.zennerel.test.Flows;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** J21: the channel SDK's own screens reached through BstSDKManager once the game is initialised. */
@RunWith(RobolectricTestRunner.class)
public class BstSDKManagerTest {

    @After
    public void tearDown() {
        Flows.reset();
    }

    /** The float window shows the floating_menu layout; the back-press exit dialog's "否" keeps the game running. */
    @Test
    public void floatWindowAndBackPressExitDialog() {
        GameActivity game = Flows.init();
        // The float view is added straight to the WindowManager, so it is found through the window
        // shadow rather than the activity's view tree.
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        BstSDKManager.getInstance().showFloatWindow();
        // Runs posted main-thread work so the float view is attached before the windows are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        BaseFloatView floatView = null;
        // If several BaseFloatView instances are present, the last one listed is kept.
        for (View view : windows.getViews()) {
            if (view instanceof BaseFloatView) {
                floatView = (BaseFloatView) view;
            }
        }
        assertNotNull(floatView);
        assertNotNull(floatView.findViewById(R.id.floating_menu_div));
        assertTrue(floatView.isAttachedToWindow());

        BstSDKManager.getInstance().onBackPressed();
        AlertDialog exit = Flows.waitForDialog("是");
        assertTrue(Flows.findViews(exit.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(text -> "确定退出游戏吗？".contentEquals(text.getText())));
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
        // Neither callback fired, so the negative button started neither an exit nor a logout.
        assertEquals(0, Flows.count("onExitResult") + Flows.count("onLogout"));
    }

    /** SdkChangeAccount shows 切换账号; the typed account logs in with its platform fid; a cancel is sdk_login_fail. */
    @Test
    public void changeAccountLogsInTheTypedAccount() throws Exception {
        String alice = Flows.loginAs("alice").getString("userID");
        StubServers servers = StubServers.start();
        // Recorded before switching so the new fid can be shown to differ from it.
        String aliceFid = MergeManager.getInstance().getCurrentUser().getSdkUserId();
        BstSDKManager.getInstance().SdkChangeAccount();
        AlertDialog dialog = Flows.typeAccount("dave");
        assertTrue(Flows.findViews(dialog.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(text -> "切换账号".contentEquals(text.getText())));
        // The logged entry is the callback name, a space, then the user JSON; substring drops that
        // 14-character prefix before parsing.
        String dave = new JSONObject(Flows.await("onLoginResult", 2).substring("onLoginResult ".length())).getString("userID");
        assertEquals("dave", servers.platform().lastRequest("login").getString("uid"));
        // The fid sent by the merge login is read from the extension JSON inside the uslogin
        // request.
        String daveFid = new JSONObject(servers.merge().lastRequest("uslogin").getString("extension")).getString("userId");
        // daveFid doubles as the failure message, so a mismatch shows the actual value.
        assertTrue(daveFid, daveFid.startsWith("fx") && !daveFid.equals(aliceFid));
        assertEquals(daveFid + " " + dave, MergeManager.getInstance().getCurrentUser().getSdkUserId() + " "
                + MergeManager.getInstance().getCurrentUser().getUserId());
        assertNotEquals(alice, dave);

        BstSDKManager.getInstance().SdkChangeAccount();
        // Pressing the negative button of the dialog found by the 登录 text cancels the switch.
        Flows.waitForDialog("登录").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("onResult 404103 Code : 0 , Message : 取消切换账号", Flows.await("onResult", 1));
    }
}
