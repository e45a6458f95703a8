/*
 * Produces the hex digest of the app's first signing certificate. It does so only after
 * isPackageManagerGenuine finds that a private field inside the context's PackageManager holds an
 * object with the expected class name. If that check fails or any step throws, an empty string is
 * returned.
 */
package com.obdeno.fxkernel.pack;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.lang.reflect.Field;
import java.security.MessageDigest;

public class SignatureChecker {
    // Reads a private field of the package manager and compares its class name with the expected one
    public static boolean isPackageManagerGenuine(Context context) {
        String wanted_class_name = StringDecoder.decodeString(new byte[]{}, new byte[]{});
        // If any reflective step below throws, this initial value is the one compared at the end.
        String class_name = "";
        try {
            PackageManager package_manager = context.getPackageManager();
            Class package_manager_clazz = package_manager.getClass();
            Field package_manager_field = package_manager_clazz.getDeclaredField(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}));
            // Required because the field is private; without it, get would throw
            // IllegalAccessException.
            package_manager_field.setAccessible(true);
            class_name = package_manager_field.get(package_manager).getClass().getName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wanted_class_name.equals(class_name);
    }

    public static String getSignatureMd5(Context context) {
        String result = "";

        // Returning here means a failed check gives the same result as a missing signature.
        if (!isPackageManagerGenuine(context)) {
            return result;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed; an empty array returns the empty result.
            if (  packageInfo.signatures.length == 0)
            {
                return result;
            }
            Signature signature = packageInfo.signatures[0];
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}));
            md.update(signature.toByteArray());
            byte[] digest = md.digest();
            StringBuilder stringBuilder = new StringBuilder();
            // b & 0xFF widens the signed byte to the range 0..255, so the byte -1 is formatted as
            // 255, not -1.
            for (byte b : digest) {
                stringBuilder.append(String.format(StringDecoder.decodeString(new byte[]{}, new byte[]{}), b & 0xFF));
            }
            String signatureStr = stringBuilder.toString();
            result = signatureStr;
        } catch (Exception e) {
            // Any failure, such as an unknown package or an unavailable digest algorithm, leaves
            // the result empty.
            e.printStackTrace();
        }

        return result;
    }
}
