/*
 * Resolves resource ids at run time by name through Resources.getIdentifier and writes them into
 * R's static fields with reflection, so the ids match the app's package. The splash lookup reads R
 * only after that fill has run.
 */
package com.eldaren.usrcck.floatView;

import android.content.Context;

import com.eldaren.usrcck.R;
import com.eldaren.usrcck.type.Orientation;
import com.eldaren.usrcck.units.BstConfig;

import java.lang.reflect.Field;

/**
 * Looks the channel SDK's resources up by name in the app's package.
 */
public class ResUtil {

    /**
     * Fills every static field of com.eldaren.usrcck.R with the id of the resource of the same
     * name and type (0 when the app has no such resource).
     */
    public static void loadResIds(Context context) throws IllegalAccessException {
        // Each nested class of R, such as drawable or layout, names a resource type, and its
        // simple name is passed as that type.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // setInt with a null target applies only to static fields. For example, field
                // floating_menu in R.layout receives getIdentifier("floating_menu", "layout",
                // packageName).
                field.setInt(null, context.getResources().getIdentifier(field.getName(), type.getSimpleName(), context.getPackageName()));
            }
        }
    }

    /**
     * 闪屏图片：newt_splash_land in landscape, newt_splash_portrait otherwise; -1 when the app has
     * none.
     */
    public static int getSplashDrawId(Context context) throws IllegalAccessException {
        // Every call refills all of R before the two splash fields are read.
        loadResIds(context);
        int drawId;
        if (BstConfig.getIsLandscape(context).equals(Orientation.Landscape)) {
            drawId = R.drawable.newt_splash_land;
        } else {
            drawId = R.drawable.newt_splash_portrait;
        }
        // getIdentifier returns 0 for a missing name, and that 0 is mapped to -1 here.
        return drawId == 0 ? -1 : drawId;
    }
}
