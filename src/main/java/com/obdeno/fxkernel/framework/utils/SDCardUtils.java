/*
 * Checks whether external storage is mounted and returns its root path, or "" when it is not.
 */
package com.obdeno.fxkernel.framework.utils;

import android.os.Environment;

public final class SDCardUtils {
    private SDCardUtils() {
    }

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储根目录，带结尾分隔符；不可用时为""
     */
    public static String getSDCardPath() {
        if (!isSDCardEnable()) {
            return "";
        }
        // The trailing slash lets callers append a name directly, e.g. getSDCardPath() + "a.txt".
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }
}
