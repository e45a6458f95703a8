/*
 * Reports the full display size from real metrics, and the left and right safe insets of a display
 * cutout read from the decor view's root insets. Both go through the activity's window.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * 屏幕的实际尺寸与刘海屏的左右安全边距(无刘海时为0)
 */
public class ScreenMetrics {

    public static int getScreenWidth(Activity activity) {
        return realMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return realMetrics(activity).heightPixels;
    }

    public static int getLeftInset(Activity activity) {
        DisplayCutout cutout = cutout(activity);
        return cutout == null ? 0 : cutout.getSafeInsetLeft();
    }

    public static int getRightInset(Activity activity) {
        DisplayCutout cutout = cutout(activity);
        return cutout == null ? 0 : cutout.getSafeInsetRight();
    }

    private static DisplayMetrics realMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bar areas, so the result is the whole display in its
        // current rotation, not the app's usable area.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    private static DisplayCutout cutout(Activity activity) {
        // DisplayCutout exists only from API 28, so older devices report no cutout and insets of
        // 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        // getRootWindowInsets is null until the decor view is attached, so calling too early also
        // yields insets of 0.
        WindowInsets insets = decor.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
