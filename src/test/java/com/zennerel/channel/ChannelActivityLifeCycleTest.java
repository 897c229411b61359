/*
 * Checks that lifecycle and result callbacks reach the channel SDK's proxy manager only when they
 * come from the game activity. The test sets up the game activity first, then puts a
 * RecordingManager into the BstSDKManager singleton through reflection, so every forwarded call
 * lands in the shared events list in arrival order. A plain activity is driven first and must add
 * nothing; the game activity is then driven and must add each event once, in order. tearDown
 * resets the singletons so the swapped manager does not carry into later tests.
 */
package com.zennerel.channel;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.eldaren.usrcck.BstProxyManager;
import com.eldaren.usrcck.BstSDKManager;
import com.zennerel.example.GameActivity;
import com.zennerel.sdk.MergeSdk;
import com.zennerel.test.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityLifeCycleTest {

    /**
     * Written by RecordingManager, an inner class, and read by the assertions; each test instance
     * gets a fresh, empty list.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        TestSupport.resetSingletons();
    }

    /** The channel SDK's manager, recording the activity events it is handed. */
    private class RecordingManager extends BstProxyManager {
        @Override public void onActivityRestart() { events.add("restart"); }
        @Override public void onActivityStart() { events.add("start"); }
        @Override public void onActivityPause() { events.add("pause"); }
        @Override public void onActivityResume() { events.add("resume"); }
        @Override public void onActivityStop() { events.add("stop"); }
        @Override public void onActivityDestroy() { events.add("destroy"); }
        /**
         * The request code, intent action and focus flag go into the entry, so the assertions can
         * tell which forwarded call produced it.
         */
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { events.add("result " + requestCode); }
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { events.add("permissions " + requestCode); }
        @Override public void onActivityConfigurationChanged(Configuration newConfig) { events.add("configuration"); }
        @Override public void onNewIntent(Intent intent) { events.add("intent " + intent.getAction()); }
        @Override public void onWindowFocusChanged(boolean hasFocus) { events.add("focus " + hasFocus); }
    }

    @Test
    public void onlyTheGameActivitysEventsReachTheChannel() throws Exception {
        // The game is set up before the manager is swapped, so the start and resume of its own
        // setup are not recorded and the expected list begins with the first pause.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        Field manager = BstSDKManager.class.getDeclaredField("mProxyManager");
        manager.setAccessible(true);
        // mProxyManager is private, so it is replaced by reflection on the singleton instance;
        // every later forward from the SDK goes to the recorder.
        manager.set(BstSDKManager.getInstance(), new RecordingManager());

        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        MergeSdk.getInstance().onMergeNewIntent(other.get(), new Intent("other"));
        MergeSdk.getInstance().onMergeActivityResult(other.get(), 1, 0, null);
        MergeSdk.getInstance().onMergeWindowFocusChanged(other.get(), true);
        // Lifecycle steps of an activity other than the game; together with the three MergeSdk
        // calls above they must leave the list empty.
        other.pause().stop().destroy();
        assertEquals(List.of(), events);

        // No start step is driven here, yet the expected list has "start" right after "restart":
        // restarting a stopped activity runs its start as well.
        game.pause().stop().restart().resume().newIntent(new Intent("game")).windowFocusChanged(true);
        MergeSdk.getInstance().onMergeActivityResult(game.get(), 2, 0, null);
        MergeSdk.getInstance().onMergeRequestPermissionsResult(game.get(), 3, new String[0], new int[0]);
        MergeSdk.getInstance().onMergeConfigurationChanged(game.get(), new Configuration());
        game.pause().stop().destroy();
        // The three MergeSdk calls on the game activity appear between "focus true" and the final
        // pause, in the order they were made.
        assertEquals(List.of("pause", "stop", "restart", "start", "resume", "intent game", "focus true", "result 2",
                "permissions 3", "configuration", "pause", "stop", "destroy"), events);
    }
}
