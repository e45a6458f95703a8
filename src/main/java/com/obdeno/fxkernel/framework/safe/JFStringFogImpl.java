/*
 * Masks strings reversibly with a repeating XOR key. encrypt converts the string to UTF-8 bytes
 * before the XOR, decrypt reverses it by XOR-ing again and decoding the bytes as UTF-8, and
 * shouldFog accepts every string.
 */
package com.obdeno.fxkernel.framework.safe;

import java.nio.charset.StandardCharsets;

public class JFStringFogImpl {
    public boolean shouldFog(String str) {
        return true;
    }

    public byte[] encrypt(String encrypt, byte[] key) {
        byte[] encryptBytes = encrypt.getBytes(StandardCharsets.UTF_8);
        return xorBytes(encryptBytes, key);
    }

    /**
     * The XOR runs in place, so the caller's array is overwritten with the plain bytes.
     */
    public String decrypt(byte[] decrypt, byte[] key) {
        byte[] decryptBytes = xorBytes(decrypt, key);
        return new String(decryptBytes, StandardCharsets.UTF_8);
    }

    // XORs the data in place with the repeating key
    public static byte[] xorBytes(byte[] data, byte[] key) {
        int keyLength = key.length;
        int dataLength = data.length;
        for (int i = 0, j = 0; i < dataLength; ++i, ++j) {
            // j wraps around to reuse the key: with a 3-byte key, data index 4 uses key[1]. An
            // empty key throws ArrayIndexOutOfBoundsException for any data that is not empty.
            if (j >= keyLength) {
                j = 0;
            }
            data[i] = (byte) (data[i] ^ key[j]);
        }
        return data;
    }

}
