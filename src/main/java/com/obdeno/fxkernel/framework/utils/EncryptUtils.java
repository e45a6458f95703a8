/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the hex text produced by
 * ApkSignatureUtil.toHex.
 */
package com.obdeno.fxkernel.framework.utils;

import com.galtenor.lbsdk.util.ApkSignatureUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {
    private EncryptUtils() {
    }

    /**
     * MD5的大写十六进制串，null时为""
     */
    public static String encryptMD5ToString(String data) {
        if (data == null) {
            return "";
        }
        try {
            // Every Java platform must provide MD5, so the checked exception is rethrown unchecked
            // rather than handled.
            return ApkSignatureUtil.toHex(MessageDigest.getInstance("MD5").digest(data.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
