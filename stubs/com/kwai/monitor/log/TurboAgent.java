// Stand-in for an ad attribution SDK (ad services are not rebuilt): the report calls only log.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {
    public static void init(TurboConfig config) {
        Log.i("TurboAgent-stand-in", "init " + config.appId + " " + config.appChannel);
    }

    public static void onPagePause(Activity activity) {
    }

    public static void onPageResume(Activity activity) {
    }

    public static void onRegister() {
        Log.i("TurboAgent-stand-in", "register");
    }

    public static void onPay(int amount) {
        Log.i("TurboAgent-stand-in", "pay " + amount);
    }

    public static void onGameCreateRole(String role) {
        Log.i("TurboAgent-stand-in", "create role " + role);
    }
}
