// Stand-in for a channel SDK's log helper.
package com.galtenor.lbsdk.util;

import android.util.Log;

public class LogUtil2 {
    public static void logFormat(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
