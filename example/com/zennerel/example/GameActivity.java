/*
 * Example game activity that registers one IMergeListener and starts the SDK init on create. It
 * forwards to MergeSdk the callbacks Android delivers only to an activity: restart, new intent,
 * saved state, activity result, permission result, configuration and window focus. Every listener
 * method only writes its arguments to logcat under the GameActivity tag. The listener is
 * registered before initSdk is called.
 */
package com.zennerel.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.zennerel.sdk.MergeSdk;
import com.zennerel.sdk.interfaces.IMergeListener;
import com.zennerel.sdk.models.MergeUserResult;

/**
 * The example game: what a game does with the SDK. It sets its listener and starts the init on
 * create, and hands its activity events to MergeSdk. Create, start, resume, pause, stop and destroy
 * reach the SDK through MergeApplication's lifecycle callbacks, so the deprecated onMergeXxx forms
 * for them are not called here. The jobs themselves are driven by the tests.
 */
public class GameActivity extends Activity {

    /**
     * Public constants, passed unchanged as the app id and key of the initSdk call below.
     */
    public static final String APP_ID = "10001";
    public static final String APP_KEY = "merge-example-key";
    private static final String TAG = "GameActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One listener receives every SDK result. Each method writes one log line and does nothing
        // else, so the example shows what arrives but reacts to none of it.
        MergeSdk.getInstance().setSdkListener(new IMergeListener() {
            @Override
            public void onInit() {
                Log.i(TAG, "onInit");
            }

            @Override
            public void onLoginResult(MergeUserResult result) {
                Log.i(TAG, "onLoginResult " + result);
            }

            @Override
            public void onLogout() {
                Log.i(TAG, "onLogout");
            }

            @Override
            public void onExitResult() {
                Log.i(TAG, "onExitResult");
            }

            @Override
            public void onResult(int code, String message) {
                Log.i(TAG, "onResult " + code + " " + message);
            }

            @Override
            public void onPayResult(String orderId) {
                Log.i(TAG, "onPayResult " + orderId);
            }

            @Override
            public void onSubmitRoleInfoResult(String message) {
                Log.i(TAG, "onSubmitRoleInfoResult " + message);
            }
        });
        // Runs on every onCreate, so each new instance of this activity calls initSdk again with
        // the same id and key, always after its listener is set.
        MergeSdk.getInstance().initSdk(this, APP_ID, APP_KEY);
    }

    /**
     * Each forwarder calls super first, then hands the SDK this activity together with the same
     * arguments it received.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        MergeSdk.getInstance().onMergeRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MergeSdk.getInstance().onMergeNewIntent(this, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MergeSdk.getInstance().onMergeSaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MergeSdk.getInstance().onMergeActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Only permission requests made from this activity arrive here; the same array references are
     * passed on to the SDK.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MergeSdk.getInstance().onMergeRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Android calls this only for changes the activity declares it handles itself; any other
     * change recreates the activity, which then runs through onCreate again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MergeSdk.getInstance().onMergeConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MergeSdk.getInstance().onMergeWindowFocusChanged(this, hasFocus);
    }
}
