/*
 * Robolectric tests for the permission layer. PermissionManager.getInstance() either answers at
 * once when everything is granted, or makes a system request with code 257 and turns the later
 * onRequestPermissionsResult into an access or refused callback. PermissionHelper factories pick a
 * helper by host type, and rationale dialogs delay the system request until the positive button is
 * pressed. AppSettingsDialogHolderActivity turns its dialog's buttons into an app-settings launch
 * or a cancelled result. The shared results list records callback outcomes in order.
 */
package com.garnelin.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garnelin.permission.interfaces.IPermissionCallback;
import com.garnelin.permission.manager.PermissionManager;
import com.zennerel.test.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String CAMERA = Manifest.permission.CAMERA;
    private final List<String> results = new ArrayList<>();
    /**
     * Records outcomes as text. A refusal lists only the denied permissions.
     */
    private final IPermissionCallback callback = new IPermissionCallback() {
        @Override
        public void onPermissionsAccess() {
            results.add("access");
        }

        @Override
        public void onPermissionsRefused(List<String> denied) {
            results.add("refused " + denied);
        }
    };

    @After
    public void tearDown() {
        // Resets the PermissionManager singleton between tests.
        TestSupport.resetSingletons();
    }

    @Test
    public void managerAnswersGrantedAtOnceAndMissingThroughTheSystemRequest() {
        AppCompatActivity activity = compatActivity();
        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        PermissionManager manager = PermissionManager.getInstance();
        // PHONE is already granted, so no system request is made and "access" is recorded at once.
        // That is the first entry in the final list.
        manager.requestPermission(activity, callback, new String[]{PHONE});
        assertNull(shadowOf(activity).getLastRequestedPermission());

        String[] perms = {PHONE, CAMERA};
        // Even though PHONE is granted, the request carries both permissions in the order passed,
        // with code 257.
        manager.requestPermission(activity, callback, perms);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(257, request.requestCode);
        assertArrayEquals(perms, request.requestedPermissions);

        int granted = PackageManager.PERMISSION_GRANTED;
        // With mixed results, only CAMERA is reported as refused. With both granted, access
        // follows.
        manager.onRequestPermissionsResult(257, perms, new int[]{granted, PackageManager.PERMISSION_DENIED});
        manager.onRequestPermissionsResult(257, perms, new int[]{granted, granted});
        // a cancelled request answers empty arrays: neither access nor refused
        manager.onRequestPermissionsResult(257, new String[0], new int[0]);
        assertEquals(List.of("access", "refused [" + CAMERA + "]", "access"), results);
    }

    @Test
    public void helpersFollowTheHostAndRationaleDialogsRequestOnPositive() {
        AppCompatActivity compat = compatActivity();
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment fragment = new Fragment();
        compat.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // The helper type follows the host: AppCompat activity, plain activity, or support
        // fragment. The fragment helper's context is its hosting activity.
        assertTrue(PermissionHelper.forActivity(compat) instanceof AppCompatActivityPermissionsHelper);
        assertTrue(PermissionHelper.forActivity(plain) instanceof ActivityPermissionHelper);
        PermissionHelper fragmentHelper = PermissionHelper.forFragment(fragment);
        assertTrue(fragmentHelper instanceof SupportFragmentPermissionHelper);
        assertSame(compat, fragmentHelper.getContext());

        // With a rationale due for CAMERA, each host shows the explanation dialog instead of
        // requesting.
        shadowOf(compat.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        for (Activity host : new Activity[]{compat, plain}) {
            PermissionManager.getInstance().requestPermission(host, callback, new String[]{CAMERA});
            // Idling runs the main-looper work that shows the dialog or makes the request.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(host).getLastRequestedPermission());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("应用根据实际使用需要，需要授权权限，以便于应用功能的正常使用和运行。",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            positive(dialog).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertArrayEquals(new String[]{CAMERA}, shadowOf(host).getLastRequestedPermission().requestedPermissions);
            assertEquals(257, shadowOf(host).getLastRequestedPermission().requestCode);
        }
        // No result was ever delivered, so neither callback may have run.
        assertTrue(results.isEmpty());
    }

    @Test
    public void settingsHolderOpensAppSettingsOrCancels() {
        // The extras give the dialog's message and the flags to add to the settings intent.
        Intent intent = new Intent().putExtra(DialogConfig.EXTRA_RATIONALE, "请开启相机权限")
                .putExtra(DialogConfig.EXTRA_INTENT_FLAGS, Intent.FLAG_ACTIVITY_NEW_TASK);
        AppSettingsDialogHolderActivity activity = Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请开启相机权限", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Positive opens the app-details settings for this package, with the flags taken from the
        // extra.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.intent.getData());
        assertTrue((settings.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Simulates coming back from settings. The holder then records RESULT_OK and finishes.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // With no extras, the positive button shows its default label. Negative finishes with
        // RESULT_CANCELED.
        AppSettingsDialogHolderActivity other = Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, new Intent()).setup().get();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("去设置", second.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
        assertTrue(other.isFinishing());
    }

    private static AppCompatActivity compatActivity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme has to be set before setup(), because AppCompatActivity refuses to create
        // without an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    private static View positive(Dialog dialog) {
        int id = DialogInterface.BUTTON_POSITIVE;
        // The two hosts may show either the AndroidX or the framework AlertDialog, so this returns
        // the positive button of whichever one it is.
        return dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(id) : ((android.app.AlertDialog) dialog).getButton(id);
    }
}
