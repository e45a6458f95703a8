// Stand-in for an ad attribution SDK (ad services are not rebuilt): the report calls only log.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    public static void init(Context context, String key, String secret, ChannelType channel, String appName) {
        Log.i("GDTAction-stand-in", "init " + key + " " + channel + " " + appName);
    }

    public static void setUserUniqueId(String id) {
    }

    public static void logAction(String type) {
        Log.i("GDTAction-stand-in", type);
    }
}
