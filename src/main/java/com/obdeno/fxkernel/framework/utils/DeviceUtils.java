/*
 * Reads device identity strings from Build and from network interfaces, replacing unavailable
 * values with "".
 */
package com.obdeno.fxkernel.framework.utils;

import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getModel() {
        // Only the model is trimmed; the manufacturer is returned as stored.
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /**
     * wlan0的MAC地址，取不到时为""
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0, compared case-insensitively, is examined, and
                // the first match returns.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // %02x prints each byte as two lowercase hex digits, even when negative, e.g.
                    // (byte)0xAB gives "ab:".
                    sb.append(String.format("%02x:", b));
                }
                // Dropping the last character removes the trailing colon: "aa:bb:cc:" becomes
                // "aa:bb:cc".
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            // Any exception while enumerating interfaces is logged, and the method falls through
            // to "".
            e.printStackTrace();
        }
        return "";
    }
}
