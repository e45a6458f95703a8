/*
 * Runs device and app checks that each return a boolean. They test whether a named package's first
 * signing certificate hashes to an expected hex string, whether one specific package is installed,
 * whether this app is flagged debuggable, and whether a debugger is attached. The two static
 * checks query PackageManager. checkSignatureMD5 returns false instead of throwing on any failure,
 * including an unknown package name.
 */
package com.obdeno.fxkernel.framework.safe;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Debug;

import com.obdeno.fxkernel.pack.StringDecoder;

import java.security.MessageDigest;

public class MagiskDetector {
    public static boolean checkSignatureMD5(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Only signatures[0] is hashed, and a package with no signatures counts as a mismatch.
            if (signatures.length == 0) {
                return false;
            }
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}));
            digest.update(signatures[0].toByteArray());
            byte[] digestBytes = digest.digest();
            StringBuilder signatureBuilder = new StringBuilder();
            for (byte b : digestBytes) {
                // Masking to 0–255 makes the format see an unsigned value for each digest byte.
                int value = b & 0xFF;
                signatureBuilder.append(String.format(StringDecoder.decodeString(new byte[]{},
                        new byte[]{}), value));
            }
            // Every occurrence of a second decoded string is removed from the expected value
            // before the comparison, which is an exact, case-sensitive match.
            return signatureBuilder.toString().equals(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}).replace(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}), ""));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMagiskInstalled(Context context) {
        // Scans the installed packages in order and stops at the first name that matches.
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
            if (packageInfo.packageName.equals(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}))) {
                return true;
            }
        }
        return false;
    }

    public boolean getAppCanDebug(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // A null ApplicationInfo is treated as not debuggable.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 检测调试器
     */
    public boolean getDebugEvent() {
        return Debug.isDebuggerConnected();
    }
}
