// Stand-in for an ad attribution SDK's game report helper: each call only logs.
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    public static void onEventLogin(String method, boolean success) {
        Log.i("GameReportHelper-stand-in", "login " + method + " " + success);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.i("GameReportHelper-stand-in", "register " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
        Log.i("GameReportHelper-stand-in", "purchase " + id + " " + amount + " " + success);
    }

    public static void onEventCreateGameRole(String roleId) {
        Log.i("GameReportHelper-stand-in", "create role " + roleId);
    }
}
