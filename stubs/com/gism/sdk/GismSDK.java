// Stand-in for an ad attribution SDK (ad services are not rebuilt): the report calls only log.
package com.gism.sdk;

import android.util.Log;

public class GismSDK {
    public static void init(GismConfig config) {
        Log.i("GismSDK-stand-in", "init " + config.appId + " " + config.appChannel);
    }

    public static void debug() {
    }

    public static void onLaunchApp() {
        Log.i("GismSDK-stand-in", "launch");
    }

    public static void onExitApp() {
        Log.i("GismSDK-stand-in", "exit");
    }

    public static void onEvent(GismEventBuilder.Event event) {
        Log.i("GismSDK-stand-in", String.valueOf(event));
    }
}
