/*
 * Returns an installed package's version name using the Utils context's PackageManager.
 */
package com.obdeno.fxkernel.framework.utils;

import android.content.pm.PackageManager;

public final class AppUtils {
    private AppUtils() {
    }

    /**
     * 应用的版本名，取不到时为""
     */
    public static String getAppVersionName(String packageName) {
        try {
            String name = Utils.getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
            // A package that is not installed and one without a version name both yield "", so
            // callers never get null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
