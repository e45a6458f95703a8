/*
 * Reports whether the app appears to run in an emulator by matching known marker strings in
 * android.os.Build fields.
 */
package com.obdeno.fxkernel.framework.safe;

import android.app.Activity;
import android.os.Build;

/**
 * 由Build字段判断是否运行在模拟器中
 */
public class VerifyMnqUtils {

    public static boolean verifyMnq(Activity activity) {
        // String.valueOf turns a null Build field into "null", so the startsWith and contains
        // checks below never throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        String product = String.valueOf(Build.PRODUCT);
        // Any one marker is enough, e.g. hardware "ranchu" alone returns true; only the last
        // clause needs both BRAND and DEVICE to start with "generic".
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox")
                || product.contains("sdk") || product.contains("vbox") || product.contains("emulator")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"));
    }
}
