/*
 * Renders the activity's decor view into a full-size ARGB_8888 bitmap and saves it as a
 * timestamped PNG in the app's private files directory. Every failure is logged and swallowed, so
 * callers get neither a result nor an exception.
 */
package com.eldaren.usrcck.units;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截屏：draws the activity's window into a PNG in the app's files directory.
 */
public class ScreenShotUtil {
    private static final String TAG = "bstsdk";

    public static void screenshot(Activity activity) {
        try {
            View view = activity.getWindow().getDecorView();
            // Before layout the view is 0 by 0, so createBitmap throws and control goes to the
            // catch below.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File file = new File(activity.getFilesDir(), "screenshot_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            Log.i(TAG, "screenshot saved: " + file.getAbsolutePath());
        } catch (Exception e) {
            Log.e(TAG, "screenshot failed", e);
        }
    }
}
