/*
 * Logs error and info messages under the fixed tag "JFSdk", writing a null message as the text
 * "null".
 */
package com.obdeno.fxkernel.framework.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "JFSdk";

    private LogUtils() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
