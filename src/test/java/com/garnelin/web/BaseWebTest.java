/*
 * Robolectric tests check three things about TreatyWebView: it installs its own chrome and view
 * clients, it locks down its WebSettings, and it sends downloads and non-web links out as activity
 * intents. They also check that BaseWebClient and BaseJavaScripts subclasses post events through
 * MessageManager. The test instance registers itself as a subscriber, so onMessageEvent gathers
 * every posted event into messages. tearDown unregisters and resets singletons so no subscriber or
 * manager state carries into the next test.
 */
package com.garnelin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garnelin.eventbus.Subscribe;
import com.garnelin.eventbus.ThreadMode;
import com.garnelin.ui.message.BaseMessageEvent;
import com.garnelin.ui.message.MessageManager;
import com.garnelin.web.client.BaseWebClient;
import com.sdk.treaty.web.TreatyWebView;
import com.sdk.treaty.web.chrome.TreatyChrome;
import com.sdk.treaty.web.client.TreatyClient;
import com.zennerel.test.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseWebTest {

    /**
     * Filled by onMessageEvent and by Bridge's UI-thread runnable, in arrival order; each entry
     * ends in whether it ran on the main looper, e.g. "close done true".
     */
    private final List<String> messages = new ArrayList<>();

    @After
    public void tearDown() {
        // MessageManager is a singleton, so a registration left behind would keep delivering
        // events to this finished test instance.
        MessageManager.getInstance().unregister(this);
        TestSupport.resetSingletons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseMessageEvent event) {
        // The trailing boolean records the delivery thread, which lets the tests check that
        // ThreadMode.MAIN really lands on the main looper.
        messages.add(event.getCode() + " " + event.getData() + " " + (Looper.myLooper() == Looper.getMainLooper()));
    }

    @Test
    public void webViewInstallsItsClientsThatRouteLinksAndPostEvents() {
        // An activity context is needed so that intents the web view starts are recorded on the
        // activity's shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TreatyWebView webView = new TreatyWebView(activity);
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof TreatyChrome);
        // The cast also checks that the installed view client is a TreatyClient, and it lets the
        // test call shouldOverrideUrlLoading directly.
        TreatyClient client = (TreatyClient) shadowOf(webView).getWebViewClient();
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // without the named browser the download goes to whatever app opens the link
        shadowOf(webView).getDownloadListener().onDownloadStart("https://treaty.merge.test/game.apk", "", "", "", 1);
        // getNextStartedActivity removes the intent it returns, so the later call at the pay link
        // sees only that link's intent.
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://treaty.merge.test/game.apk", download.getDataString());
        assertNull(download.getComponent());

        // An https link stays inside the web view and is loaded there, not handed to another
        // activity.
        client.shouldOverrideUrlLoading(webView, "https://treaty.merge.test/user_privacy.html");
        assertEquals("https://treaty.merge.test/user_privacy.html", shadowOf(webView).getLastLoadedUrl());
        // A non-web scheme leaves the web view as an ACTION_VIEW intent whose data is the full
        // URL.
        client.shouldOverrideUrlLoading(webView, "weixin://pay?id=1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("weixin://pay?id=1", intent.getDataString());

        // Registration must come before onPageFinished, or the posted event would have no
        // subscriber to reach.
        MessageManager.getInstance().register(this);
        // setWebClient replaces the TreatyClient, so the shadow's getWebViewClient below returns
        // this anonymous subclass.
        webView.setWebClient(new BaseWebClient(activity) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                postMessage(new WebEvent("pageFinished", url));
            }
        });
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://treaty.merge.test/a");
        // No looper idling is needed here because the post comes from the main thread and arrives
        // before this assertion.
        assertEquals(List.of("pageFinished https://treaty.merge.test/a true"), messages);
    }

    @Test
    public void javaScriptsPostMessagesAndRunOnTheUiThread() throws Exception {
        MessageManager.getInstance().register(this);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bridge scripts = new Bridge(activity);
        // A JavascriptInterface method is called off the UI thread, so close runs on a worker
        // thread here; join makes sure both posts have been queued.
        Thread bridge = new Thread(() -> scripts.close("done"));
        bridge.start();
        bridge.join();
        // The event and the runnable both wait in the main looper's queue, so nothing is recorded
        // until the looper is idled.
        assertTrue(messages.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The order follows close: the event is posted before the runnable, and both run on the
        // main looper.
        assertEquals(List.of("close done true", "ui true"), messages);
    }

    /**
     * Non-static so that the UI-thread runnable can write to this test's messages list.
     */
    private final class Bridge extends BaseJavaScripts {
        Bridge(Activity activity) {
            super(activity);
        }

        @android.webkit.JavascriptInterface
        public void close(String reason) {
            postMessage(new WebEvent("close", reason));
            runOnUiThread(() -> messages.add("ui " + (Looper.myLooper() == Looper.getMainLooper())));
        }
    }

    /**
     * The smallest concrete BaseMessageEvent: its code and data come back through getCode and
     * getData in onMessageEvent.
     */
    private static final class WebEvent extends BaseMessageEvent {
        WebEvent(Object code, Object data) {
            super(code, data);
        }
    }
}
