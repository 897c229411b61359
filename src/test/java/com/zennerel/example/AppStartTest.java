/*
 * Checks the app's start chain: the manifest's application loads the channel plug-ins and hands
 * itself to the channel SDK, then the launcher splash asks for consent, starts the channel splash
 * and then the game. The helpers launch the manifest's launcher intent, find showing dialogs and
 * views by resource name, and advance the splash image's fade by hand to reach the next started
 * intent. Consent is stored in the "Common" preferences, so later launches skip the dialog only
 * after an agree. tearDown resets the singletons and stops the stub servers one test may start.
 */
package com.zennerel.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldaren.proxy.ProxyManager;
import com.eldaren.usrcck.BstSDKManager;
import com.sdk.author.ui.author.AuthorDialog;
import com.sdk.author.ui.splash.SplashActivity;
import com.sdk.treaty.ui.TreatyDialog;
import com.zennerel.sdk.CrashHandler;
import com.zennerel.sdk.MergeApplication;
import com.zennerel.sdk.PluginRegistry;
import com.zennerel.stub.server.StubServers;
import com.zennerel.test.Flows;
import com.zennerel.test.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * J1-J3: the app boots from its manifest, and its launcher runs the consent, the channel splash
 * steps and the game activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The application built from the manifest; it is shared by the tests and helpers through
     * RuntimeEnvironment.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestSupport.resetSingletons();
        // Stops the servers the consent-link test starts, so no test finds them already running.
        StubServers.stop();
    }

    @Test
    public void bootLoadsPluginsAndCallsTheChannelApplication() throws Exception {
        assertTrue(app instanceof MergeApplication);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        PluginRegistry registry = PluginRegistry.getInstance();
        // Plug-in slots 1, 2 and 12 must hold the hundred channel's user, pay and application
        // classes.
        assertEquals("com.zennerel.channel.hundred.HundredUser", registry.getPluginName(1));
        assertEquals("com.zennerel.channel.hundred.HundredPay", registry.getPluginName(2));
        assertEquals("com.zennerel.channel.hundred.HundredApplication", registry.getPluginName(12));
        // HundredApplication hands the application to the channel SDK's manager
        Object manager = field(BstSDKManager.getInstance(), BstSDKManager.class, "mProxyManager");
        // The channel SDK's proxy manager must hold the very same application object.
        assertSame(app, field(manager, ProxyManager.class, "mApplication"));
    }

    @Test
    public void agreeingStoresTheGrantAndRunsTheChainToTheGame() {
        SplashActivity splash = launch();
        // Consent buttons are found by their text within the dialog's decor view.
        Flows.click(showing(AuthorDialog.class).getWindow().getDecorView(), "同意");
        assertTrue(app.getSharedPreferences("Common", Context.MODE_PRIVATE).getBoolean("isGrantedPreAuthor", false));
        Intent channelSplash = nextStarted(splash);
        assertEquals(ChannelSplashActivity.class.getName(), channelSplash.getComponent().getClassName());
        // After agree, the channel image of the launcher splash is hidden.
        assertEquals(View.GONE, splash.findViewById(id("author_channel_img")).getVisibility());
        Robolectric.buildActivity(ChannelSplashActivity.class, channelSplash).setup();
        // Building the channel splash lets the chain go on; the game intent is still taken from
        // the first splash's started activities.
        assertEquals(GameActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // With the grant stored, a second launch goes straight to the channel splash and shows no
        // consent dialog.
        SplashActivity second = launch();
        assertEquals(ChannelSplashActivity.class.getName(), nextStarted(second).getComponent().getClassName());
        assertNull(showing(AuthorDialog.class));
    }

    @Test
    public void disagreeShowsTheExitFrameAndALinkOpensItsAgreement() throws Exception {
        launch();
        Dialog consent = showing(AuthorDialog.class);
        View root = consent.getWindow().getDecorView();
        Flows.click(root, "不同意");
        // Disagree switches the same dialog to the exit frame, found by its title; "再想想" switches
        // it back to the consent text.
        TestSupport.waitFor(() -> "温馨提示".contentEquals(title(root)), 5000);
        Flows.click(root, "再想想");
        TestSupport.waitFor(() -> "用户及隐私政策提示".contentEquals(title(root)), 5000);

        TextView content = root.findViewById(id("author_content_tv"));
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // links[1] is the second clickable span of the consent text; clicking it opens
        // TreatyDialog on the privacy page.
        links[1].onClick(content);
        TreatyDialog treaty = (TreatyDialog) showing(TreatyDialog.class);
        String url = shadowOf((WebView) treaty.findViewById(id("treaty_web"))).getLastLoadedUrl();
        String domain = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("MergeDomainName");
        assertEquals("https://treaty." + domain + "/user_privacy.html", url);
        // Started only here, so the page request has a server that answers it with 200.
        StubServers.start();
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        page.disconnect();

        treaty.findViewById(id("treaty_close_img")).performClick();
        // Idling the main looper lets the close click finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(treaty.isShowing());
        assertTrue(consent.isShowing());

        // shown but not agreed: the next launch asks again
        launch();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof AuthorDialog && again.isShowing());
        assertNotSame(consent, again);
    }

    private static CharSequence title(View root) {
        return ((TextView) root.findViewById(id("author_title_tv"))).getText();
    }

    private static SplashActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, as a home-screen launch would.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private static Intent nextStarted(SplashActivity activity) {
        // One-element array, so the lambda can hand the found intent back out.
        Intent[] next = new Intent[1];
        // Robolectric draws no frames: each step plays the frame that runs the splash image's fade
        View image = activity.findViewById(id("author_channel_img"));
        TestSupport.waitFor(() -> {
            if (image.getAnimation() != null) {
                // The fade is stepped to the current animation time on each poll; without it the
                // splash never reaches its next start.
                image.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
            }
            // Takes the intent from the queue as soon as one appears; waits up to 15 s.
            return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
        }, 15000);
        return next[0];
    }

    private static Dialog showing(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        // Returns null when no dialog of the type is showing, which the tests use to assert that
        // none is.
        return null;
    }

    private static int id(String name) {
        Context context = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 when the name has no id, and a 0 lookup finds no view.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * Reads a private field declared on type, which may be a superclass of the owner's class.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
