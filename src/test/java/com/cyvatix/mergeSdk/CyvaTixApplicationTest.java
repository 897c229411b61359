/*
 * Boots Robolectric with CyvaTixApplication as the app, then checks captured log messages and
 * global state. It expects the compat attach and create logs, a CrashHandler as the default
 * handler, and HundredApplication registered as plugin 12. It also expects the Activity plugin log
 * once an Activity is created.
 */
package com.cyvatix.mergeSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zennerel.channel.hundred.HundredApplication;
import com.zennerel.sdk.CrashHandler;
import com.zennerel.sdk.PluginRegistry;
import com.zennerel.test.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** J1: the legacy CyvaTixApplication boots as MergeApplication does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CyvaTixApplication.class)
public class CyvaTixApplicationTest {

    @After
    public void tearDown() {
        // Clears shared singletons after each test so plugin registry and manager state do not
        // carry into the next test.
        TestSupport.resetSingletons();
    }

    @Test
    public void bootsAsMergeApplication() {
        assertTrue(logged("旧版接口兼容 --> attachBaseContext"));
        assertTrue(logged("旧版接口兼容 --> onCreate"));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals(HundredApplication.class.getName(), PluginRegistry.getInstance().getPluginName(12));
        assertTrue(logged("Plugin Application --> 调用渠道onProxyCreate"));
        Robolectric.buildActivity(Activity.class).create();
        assertTrue(logged("Plugin ActivityLifeCycle --> 调用渠道onProxyCreate , Activity : " + Activity.class.getName()));
    }

    private static boolean logged(String message) {
        // Compares whole log messages with equals, so any change to a log's wording breaks these
        // checks.
        return ShadowLog.getLogs().stream().anyMatch(item -> message.equals(item.msg));
    }
}
