/*
 * Wraps AESCrypt string encryption so that a null key, a null text or any exception from AESCrypt
 * yields null. The one-argument forms use a fixed decoded key. The D forms build the key by
 * prefixing a host.
 */
package com.obdeno.fxkernel.framework.safe;

import com.obdeno.fxkernel.pack.StringDecoder;

/**
 * AESCrypt的包装：失败或输入为null时返回null
 */
public class JFEncrypt {
    private static final String DEFAULT_KEY = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    public static String encryptInfo(String text) {
        return encryptInfo(DEFAULT_KEY, text);
    }

    public static String decryptInfo(String text) {
        return decryptInfo(DEFAULT_KEY, text);
    }

    public static String encryptInfo(String key, String text) {
        if (key == null || text == null) {
            return null;
        }
        try {
            return AESCrypt.encrypt(key, text);
        } catch (Exception e) {
            // Catching Exception turns any failure, such as a wrong key on decrypt, into null, so
            // callers see only null and not the cause.
            return null;
        }
    }

    public static String decryptInfo(String key, String text) {
        if (key == null || text == null) {
            return null;
        }
        try {
            return AESCrypt.decrypt(key, text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 按请求域名区分的密钥
     */
    public static String encryptDInfo(String host, String key, String text) {
        // The key is plain concatenation: host "a.com" and key "k1" give "a.comk1", and a null
        // host gives "nullk1".
        return encryptInfo(host + key, text);
    }

    public static String decryptDInfo(String host, String key, String text) {
        return decryptInfo(host + key, text);
    }
}
