/*
 * Passes a message and key byte pair to decrypt on one static JFStringFogImpl that every caller
 * shares.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.framework.safe.JFStringFogImpl;

public final class StringDecoder {

    public static final JFStringFogImpl stringFog = new JFStringFogImpl();

    public static String decodeString(byte[] message, byte[] secretKey) {
        return stringFog.decrypt(message, secretKey);
    }

}
