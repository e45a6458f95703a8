/*
 * Encrypts and decrypts text with a key made from a password. The password is hashed with
 * DIGEST_ALGORITHM to form the key, the TRANSFORMATION cipher runs with the fixed IV ZERO_IV, and
 * the ciphertext is carried as Base64 text. The String overloads handle character encoding and
 * Base64, then hand off to the byte-array overloads, which do the cipher work. Every step can log
 * its intermediate value, controlled by the shared static DEBUG_LOG_ENABLED flag. An encoding
 * failure is wrapped in GeneralSecurityException, so callers deal with a single checked exception
 * type.
 */
package com.obdeno.fxkernel.framework.safe;

import android.util.Base64;
import android.util.Log;

import com.obdeno.fxkernel.pack.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESCrypt {
    public final static String TAG = StringDecoder.decodeString(new byte[]{},
            new byte[]{});
    public final static String TRANSFORMATION = StringDecoder.decodeString(new byte[]{},
            new byte[]{});
    public final static String ENCODING = StringDecoder.decodeString(new byte[]{},
            new byte[]{});
    public final static String DIGEST_ALGORITHM = StringDecoder.decodeString(new byte[]{},
            new byte[]{});
    /**
     * Both String overloads pass this same 16-byte IV, which is what lets text produced by
     * encrypt(String, String) be read back by decrypt(String, String).
     */
    public final static byte[] ZERO_IV = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * This flag is public and not final, so any code can turn logging on at runtime. When it is
     * true, logText and logBytes write their label, the value's length and the value itself to
     * Log.d.
     */
    public static boolean DEBUG_LOG_ENABLED = false;

    /**
     * Turns each byte into two uppercase hex digits, high nibble first, so the output is twice the
     * input length and an empty array gives "". For example, byte 0x0A gives "0A" and byte -1
     * gives "FF".
     */
    public static String toHex(byte[] in) {
        char[] hex = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] out = new char[in.length * 2];
        for (int i = 0; i < in.length; i++) {
            // The mask is needed because Java bytes are signed. Without it, -1 would shift to a
            // negative index into hex.
            int value = in[i] & 0xff;
            out[i * 2] = hex[value >>> 4];
            out[i * 2 + 1] = hex[value & 0xf];
        }
        return new String(out);
    }

    /**
     * The key has the digest's output length, whatever the password length, and the same password
     * always gives the same key. A null password throws NullPointerException at getBytes.
     */
    public static SecretKeySpec deriveKey(final String password)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // the key is the digest of the password
        MessageDigest digester = MessageDigest.getInstance(DIGEST_ALGORITHM);
        byte[] pwBytes = password.getBytes(ENCODING);
        digester.update(pwBytes, 0, pwBytes.length);
        byte[] key = digester.digest();
        logBytes(StringDecoder.decodeString(new byte[]{},
                new byte[]{}), key);
        return new SecretKeySpec(key, StringDecoder.decodeString(new byte[]{},
                new byte[]{}));
    }

    /**
     * text.length() is only evaluated when logging is enabled, so a null text fails only in that
     * case.
     */
    public static void logText(String label, String text) {
        if (DEBUG_LOG_ENABLED) {
            Log.d(TAG, label + StringDecoder.decodeString(new byte[]{},
                    new byte[]{}) + text.length() + StringDecoder.decodeString(new byte[]{},
                    new byte[]{}) + text + StringDecoder.decodeString(new byte[]{},
                    new byte[]{}));
        }
    }

    public static void logBytes(String label, byte[] bytes) {
        if (DEBUG_LOG_ENABLED) {
            Log.d(TAG, label + StringDecoder.decodeString(new byte[]{},
                    new byte[]{}) + bytes.length + StringDecoder.decodeString(new byte[]{},
                    new byte[]{}) + toHex(bytes) + StringDecoder.decodeString(new byte[]{},
                    new byte[]{}));
        }
    }

    /**
     * Reverses encrypt(String, String). The Base64 text is turned into bytes with ENCODING and
     * decoded with Base64.DEFAULT, then deciphered with the password's key and ZERO_IV, and the
     * result is decoded back to a String with ENCODING.
     */
    public static String decrypt(final String password, String base64EncodedCipherText)
            throws GeneralSecurityException {
        try {
            final SecretKeySpec key = deriveKey(password);
            logText(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}), base64EncodedCipherText);

            final byte[] bytes = base64EncodedCipherText.getBytes(ENCODING);
            byte[] decodedCipherText =
                    android.util.Base64.decode(bytes, android.util.Base64.DEFAULT);
            logBytes(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}), decodedCipherText);
            byte[] decryptedBytes = decrypt(key, ZERO_IV, decodedCipherText);
            logBytes(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}), decryptedBytes);
            String result = new String(decryptedBytes, ENCODING);
            logText(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}), result);
            return result;
        } catch (UnsupportedEncodingException e) {
            if (DEBUG_LOG_ENABLED) {
                Log.e(TAG, StringDecoder.decodeString(new byte[]{},
                        new byte[]{}), e);
            }
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * A new Cipher is created for each call, so no cipher state is shared between calls or
     * threads.
     */
    public static byte[] decrypt(SecretKeySpec key, byte[] iv, byte[] cipherText)
            throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] result = cipher.doFinal(cipherText);
        logBytes(StringDecoder.decodeString(new byte[]{},
                new byte[]{}), result);
        return result;
    }

    /**
     * Turns the plain text into bytes with ENCODING, enciphers them with the password's key and
     * ZERO_IV, and returns the result as Base64 text.
     */
    public static String encrypt(final String password, String plainText)
            throws GeneralSecurityException {
        try {
            final SecretKeySpec key = deriveKey(password);
            logText(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}), plainText);

            final byte[] cipherText = encrypt(key, ZERO_IV, plainText.getBytes(ENCODING));
            // With the DEFAULT flag the encoder may add line breaks to the output. decrypt(String,
            // String) decodes with the same flag, so the two methods still round-trip.
            String base64EncodedCipherText =
                    android.util.Base64.encodeToString(cipherText, android.util.Base64.DEFAULT);

            logText(StringDecoder.decodeString(new byte[]{},
                    new byte[]{}), base64EncodedCipherText);
            return base64EncodedCipherText;
        } catch (UnsupportedEncodingException e) {
            if (DEBUG_LOG_ENABLED) {
                Log.e(TAG, StringDecoder.decodeString(new byte[]{},
                        new byte[]{}), e);
            }
            throw new GeneralSecurityException(e);
        }
    }

    public static byte[] encrypt(SecretKeySpec key, byte[] iv, byte[] plaintext)
            throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] result = cipher.doFinal(plaintext);
        logBytes(StringDecoder.decodeString(new byte[]{},
                new byte[]{}), result);
        return result;
    }
}
