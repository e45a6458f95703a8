/*
 * Static helpers that read a properties file or a bitmap from assets, name the active network type
 * and measure free space on the data partition. The asset readers always close the stream they
 * open and report failure as null. getNetWorkTypeName takes its context from Utils, so Utils.init
 * must have run first.
 */
package com.obdeno.fxkernel.framework.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.obdeno.fxkernel.framework.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class JFUtils {

    /**
     * 读取assets下的配置，读不到时为null
     */
    public static Properties readAssetsConfig(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                Properties properties = new Properties();
                properties.load(in);
                return properties;
            } finally {
                // Closing in finally releases the asset stream even when load throws; that
                // IOException then reaches the outer catch and yields null.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 当前网络类型名，无网络时为"NONE"
     */
    public static String getNetWorkTypeName() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected is also reported as "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        String subtype = info.getSubtypeName();
        // Mobile networks report their subtype, e.g. "LTE"; when that is null or empty the type
        // name is used instead.
        return subtype == null || subtype.isEmpty() ? info.getTypeName() : subtype;
    }

    public static long getAvailableStorageInMB() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Integer division rounds down to whole MiB, so 1,572,864 bytes reports 1.
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Unlike readAssetsConfig, a missing asset is not logged here; decodeStream may also
            // return null for data it cannot decode.
            return null;
        }
    }
}
