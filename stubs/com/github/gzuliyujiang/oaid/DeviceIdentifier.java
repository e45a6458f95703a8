// Stand-in for a device identifier library (not served here): no OAID or IMEI source, the Android ID from Settings.
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

public class DeviceIdentifier {
    public static void register(Application application) {
    }

    public static String getOAID(Context context) {
        return "";
    }

    public static String getIMEI(Context context) {
        return "";
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
