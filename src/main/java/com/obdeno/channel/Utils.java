/*
 * Hashes a string with a MessageDigest and writes the digest as lowercase hex, returning an empty
 * string if the algorithm is unavailable.
 */
package com.obdeno.channel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    public static String md5LowerCase32(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            StringBuffer stringBuffer = new StringBuffer();
            messageDigest.reset();
            // getBytes() uses the platform default charset.
            messageDigest.update(str.getBytes());
            byte[] bt = messageDigest.digest();
            stringBuffer.setLength(0);
            // two lowercase hex digits per byte
            for (int i = 0; i < bt.length; i++) {
                // Masking turns the signed byte into 0 to 255, so byte -1 becomes 255 and is
                // written as "ff".
                int v = bt[i] & 0xFF;
                if (v < 16) {
                    stringBuffer.append('0');
                }
                stringBuffer.append(Integer.toHexString(v));
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
