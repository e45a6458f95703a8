/*
 * Reports the current screen size in pixels and the orientation, from the Utils application
 * context's resources.
 */
package com.obdeno.fxkernel.framework.utils;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        // The metrics follow the current configuration, so width and height swap when the
        // orientation changes.
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static boolean isPortrait() {
        // Landscape and undefined orientation both give false.
        return Utils.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private static DisplayMetrics metrics() {
        return Utils.getContext().getResources().getDisplayMetrics();
    }
}
