/*
 * Stand-in for the U8 framework's activity callback base (com.u8.sdk.ActivityCallbackAdapter):
 * no-op defaults for the game activity events U8SDK forwards.
 */
package com.u8.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class ActivityCallbackAdapter {

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
