/*
 * Converts dp to pixels using the display density, rounded to the nearest pixel: 10 dp at density
 * 2.75 gives 27.5 + 0.5, truncated to 28.
 */
package com.obdeno.fxkernel.framework.utils;

public final class SizeUtils {
    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        float scale = Utils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
