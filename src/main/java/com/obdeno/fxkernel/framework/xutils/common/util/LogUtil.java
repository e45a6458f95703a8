/*
 * Logs an error with its throwable under the tag xutils.
 */
package com.obdeno.fxkernel.framework.xutils.common.util;

import android.util.Log;

public class LogUtil {
    public static void e(String msg, Throwable tr) {
        Log.e("xutils", msg, tr);
    }
}
