/*
 * Connectivity and carrier queries plus a shortcut to wireless settings, all through the Utils
 * application context, so Utils.init must run first.
 */
package com.obdeno.fxkernel.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager and a missing active network both count as offline.
        return info != null && info.isConnected();
    }

    public static String getNetworkOperatorName() {
        TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // A missing telephony service and a null operator name both become "".
        return name == null ? "" : name;
    }

    public static void openWirelessSettings() {
        // NEW_TASK is needed because the application context has no activity task to start into.
        Utils.getContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
