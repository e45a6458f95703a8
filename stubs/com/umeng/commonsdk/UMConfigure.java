// Stand-in for the push service's configuration entry (the push SDK can't be had here): it only logs.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        log("preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        log("init " + appKey + " " + channel + " " + deviceType);
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.i("UMConfigure-stand-in", message);
        }
    }
}
