// Stand-in for an ad attribution SDK's report helper: each call only logs.
package com.weibo.ads.sdk;

import android.util.Log;

public class WbReportHelper {
    public static void onEventActivate() {
        Log.i("WbReportHelper-stand-in", "activate");
    }

    public static void onEventLogin() {
        Log.i("WbReportHelper-stand-in", "login");
    }

    public static void onEventRegister() {
        Log.i("WbReportHelper-stand-in", "register");
    }

    public static void onEventPurchase(String amount) {
        Log.i("WbReportHelper-stand-in", "purchase " + amount);
    }

    public static void onEventCreateRole() {
        Log.i("WbReportHelper-stand-in", "create role");
    }
}
