/*
 * Runs the app once under Robolectric and prints its state instead of asserting anything. It
 * starts the stub servers, resolves and launches the manifest's launcher activity, and lets the
 * main looper run for five seconds of simulated time. It then dumps the captured log, the
 * application and launcher classes, any next started activity, and the visible texts of the
 * activity and of every showing dialog. The servers are stopped in finally, even if the launch
 * throws.
 */
package com.zennerel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennerel.stub.server.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start command (not a test: its name keeps it out of the normal test run). Robolectric boots
 * the manifest's application built from this tree; then it starts the stand-in servers and the
 * launcher activity. It prints the app's log and what the screen shows.
 * <p>
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServers servers = StubServers.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage returns null when the manifest declares no launcher
            // activity; the class name comes from the intent's component.
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcherClass =
                    (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
            // setup() runs create, start, postCreate, resume and visible, so the activity is on
            // screen before the looper advances.
            Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
            // Advances the main looper's clock by 5 s so that delayed posts, such as dialogs shown
            // after init, have run before the dump.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            System.out.println("=== App log ===");
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // item.type is the android.util.Log priority, from VERBOSE 2 to ASSERT 7, so
                // indexing picks V, D, I, W, E or A; the first two characters only pad indexes 0
                // and 1.
                System.out.println("??VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg
                        + (item.throwable == null ? "" : " (" + item.throwable + ")"));
            }
            System.out.println("=== Screen ===");
            System.out.println("Application: " + context.getClass().getName()
                    + ", stub servers on port " + servers.getPort());
            System.out.println("Launcher: " + launcherClass.getName()
                    + (activity.isFinishing() ? " (finished)" : ""));
            // peek leaves the intent queued, unlike getNextStartedActivity.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null) {
                System.out.println("Started: " + next.getComponent().getClassName());
            }
            print(activity.getWindow().getDecorView(), "  ");
            // getShownDialogs also returns dialogs that have since been dismissed, hence the
            // isShowing filter.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("Dialog: " + dialog.getClass().getName());
                    print(dialog.getWindow().getDecorView(), "  ");
                }
            }
        } finally {
            StubServers.stop();
        }
    }

    /** Prints the shown texts of the tree, buttons marked as such. */
    private static void print(View view, String indent) {
        // An invisible or gone view ends the walk, so nothing under a hidden parent is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so buttons are also handled here and are only bracketed; empty
        // texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (view instanceof Button ? "[" + ((TextView) view).getText() + "]"
                    : ((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children get the same indent, so the output is a flat list of texts rather than
                // a nested tree.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
