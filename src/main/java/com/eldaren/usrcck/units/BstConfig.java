/*
 * Maps the context's current resource configuration to an Orientation: only ORIENTATION_LANDSCAPE
 * gives Landscape, and every other value, including square or undefined, gives Portrait.
 */
package com.eldaren.usrcck.units;

import android.content.Context;
import android.content.res.Configuration;

import com.eldaren.usrcck.type.Orientation;

/**
 * Channel SDK settings.
 */
public class BstConfig {

    /**
     * The orientation the given context is currently shown in.
     */
    public static Orientation getIsLandscape(Context context) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Orientation.Landscape;
        }
        return Orientation.Portrait;
    }
}
