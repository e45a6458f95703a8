// Stand-in for an ad attribution SDK's report helper: each call only logs.
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {
    public static void onRegister(String method, boolean success) {
        Log.i("ActionUtils-stand-in", "register " + method + " " + success);
    }

    public static void onLogin(String method, boolean success) {
        Log.i("ActionUtils-stand-in", "login " + method + " " + success);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel, String currency, int value, boolean success) {
        Log.i("ActionUtils-stand-in", "purchase " + id + " " + value + " " + success);
    }

    public static void onCreateRole(String role) {
        Log.i("ActionUtils-stand-in", "create role " + role);
    }
}
