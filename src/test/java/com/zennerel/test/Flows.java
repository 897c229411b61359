/*
 * Drives the SDK through the steps a game takes and reads the outcome back from the Android log.
 * Every wait goes through TestSupport.waitFor, which pumps the main looper. Every check counts the
 * messages GameActivity logged under its tag, so callers snapshot a count before acting and wait
 * for it to grow. init and login build on boot; reset undoes what they leave behind and must run
 * after each test.
 */
package com.zennerel.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldaren.usrcck.BstSplashActivity;
import com.zennerel.example.GameActivity;
import com.zennerel.sdk.MergeSdk;
import com.zennerel.sdk.manager.MergeManager;
import com.zennerel.stub.server.StubServers;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The app driven as a game would: the stand-in servers, the manifest's application (booted by
 * Robolectric), the example GameActivity (setSdkListener + initSdk on create), the channel SDK's
 * splash and protocol, and its login dialog. The game's listener is read from what GameActivity
 * logs under its tag ("onInit", "onLoginResult {json}", "onResult code message", ...).
 */
public final class Flows {

    /**
     * Must match the tag GameActivity logs its listener calls under, because events() reads only
     * this tag.
     */
    private static final String TAG = "GameActivity";
    /**
     * Milliseconds each wait may take before waitFor fails the test.
     */
    private static final long TIMEOUT = 15000;

    private Flows() {
    }

    /** Starts the stand-in servers and creates the game activity (its onCreate starts the init). */
    public static ActivityController<GameActivity> boot() {
        StubServers.start();
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    /**
     * Boots and runs the init to onInit: the channel splash (when started), the channel protocol
     * (agreed, the first time) and the channel init.
     */
    public static GameActivity init() {
        GameActivity activity = boot().get();
        finishInit(activity);
        return activity;
    }

    /** Runs a started init to onInit (or a new onResult): splash and protocol as they come. */
    public static void finishInit(GameActivity activity) {
        // The snapshot keeps an onResult from an earlier step from ending this wait; only a newer
        // one counts.
        int results = count("onResult");
        TestSupport.waitFor(() -> {
            // getNextStartedActivity consumes the intent it returns, so a started splash is built
            // once even though the condition is polled many times.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && BstSplashActivity.class.getName().equals(next.getComponent().getClassName())) {
                // Robolectric only records started activities, so the splash has to be set up here
                // for its code to run.
                Robolectric.buildActivity(BstSplashActivity.class, next).setup();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // isShowing keeps a dialog that was already agreed and dismissed from being clicked
            // again on the next poll.
            if (dialog instanceof AlertDialog && dialog.isShowing() && "同意".contentEquals(
                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getText())) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            // onInit is counted over the whole log, not against a snapshot, while onResult must be
            // newer than the snapshot.
            return count("onInit") > 0 || count("onResult") > results;
        }, TIMEOUT);
    }

    /** Boots, inits and logs in with the channel account; returns the login result. */
    public static JSONObject loginAs(String account) {
        init();
        return login(account);
    }

    /**
     * showLogin, the account typed into the channel login dialog and confirmed; waits for
     * onLoginResult and returns its JSON (userID, token, ...).
     */
    public static JSONObject login(String account) {
        int before = count("onLoginResult");
        // Snapshotting onResult too lets a failed login end the wait at once instead of running to
        // the timeout.
        int results = count("onResult");
        MergeSdk.getInstance().showLogin();
        typeAccount(account);
        TestSupport.waitFor(() -> count("onLoginResult") > before || count("onResult") > results, TIMEOUT);
        try {
            // If the wait ended on onResult, last gives null or text that is not JSON. The
            // exception is then caught, and the error lists every event.
            return new JSONObject(last("onLoginResult").substring("onLoginResult ".length()));
        } catch (Exception e) {
            throw new AssertionError("no login result: " + events(), e);
        }
    }

    /** Types the account into the channel SDK's account dialog (login or 切换账号) and confirms; returns the dialog. */
    public static AlertDialog typeAccount(String account) {
        // The account goes into the first EditText of the dialog's view tree in layout order.
        AlertDialog dialog = waitForDialog("登录");
        findView(dialog.getWindow().getDecorView(), EditText.class).setText(account);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /** Waits for a showing AlertDialog whose positive button reads positiveText. */
    public static AlertDialog waitForDialog(String positiveText) {
        TestSupport.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing()
                    && positiveText.contentEquals(((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).getText());
        }, TIMEOUT);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks the view of a dialog (or any view tree) whose text is the given one. */
    public static void click(View root, String text) {
        // TextView also covers Button and EditText. The first exact match in layout order is
        // clicked.
        for (TextView view : findViews(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        // A missing view fails the test instead of passing silently.
        throw new AssertionError("no view reading " + text);
    }

    /** Clicks the dialog's view with the given id name, then runs the main looper. */
    public static void clickId(Dialog dialog, String idName) {
        Context app = RuntimeEnvironment.getApplication();
        // The id is resolved by resource name at run time; an unknown name gives id 0.
        dialog.findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName())).performClick();
        // Runs the work posted by the click, so its effects are visible when this returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** What the game's listener received, oldest first. */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        // ShadowLog keeps every message of the test, so the list only grows; callers compare
        // counts against a snapshot.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    /** How many listener calls start with the prefix. */
    public static int count(String prefix) {
        int n = 0;
        for (String event : events()) {
            if (event.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    /** The latest listener call starting with the prefix, or null. */
    public static String last(String prefix) {
        String found = null;
        for (String event : events()) {
            if (event.startsWith(prefix)) {
                found = event;
            }
        }
        return found;
    }

    /** Waits until a listener call starting with the prefix has come count times in all. */
    public static String await(String prefix, int count) {
        // count is a total over the whole log: await("onLoginResult", 2) returns once a second
        // login result has ever been logged, however many were logged before the call.
        TestSupport.waitFor(() -> count(prefix) >= count, TIMEOUT);
        return last(prefix);
    }

    /** The first view of the type in the tree, or null. */
    public static <T extends View> T findView(View root, Class<T> type) {
        List<T> views = findViews(root, type);
        return views.isEmpty() ? null : views.get(0);
    }

    /** The views of the type in the tree, in layout order. */
    public static <T extends View> List<T> findViews(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root is checked before its children, so matches come depth-first in pre-order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(findViews(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** Preference files the SDK and the channel SDK keep. */
    private static final String[] PREFERENCES = {"MergeSdk", "GameEmergency", "Common", "bstsdk"};

    /**
     * For @After: stops a running heartbeat, clears the SDK's preference files and singletons,
     * and stops the servers.
     */
    public static void reset() {
        try {
            // MergeManager's private heartBeatExecutor is reached by reflection; if the field is
            // renamed, reset throws IllegalStateException.
            Field executor = MergeManager.class.getDeclaredField("heartBeatExecutor");
            executor.setAccessible(true);
            ExecutorService heartBeat = (ExecutorService) executor.get(MergeManager.getInstance());
            if (heartBeat != null) {
                // The heartbeat is stopped before resetSingletons nulls the instance, after which
                // this executor could no longer be reached.
                heartBeat.shutdownNow();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (String name : PREFERENCES) {
            // commit writes synchronously, so the files are empty before the next test starts.
            RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
        }
        TestSupport.resetSingletons();
        StubServers.stop();
    }
}
