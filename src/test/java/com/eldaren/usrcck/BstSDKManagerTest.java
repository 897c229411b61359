package com.eldaren.usrcck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garnelin.ui.floatview.BaseFloatView;
import com.zennerel.example.GameActivity;
import com.zennerel.test.Flows;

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
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        BstSDKManager.getInstance().showFloatWindow();
        shadowOf(Looper.getMainLooper()).idle();
        BaseFloatView floatView = null;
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
        assertEquals(0, Flows.count("onExitResult") + Flows.count("onLogout"));
    }
}
