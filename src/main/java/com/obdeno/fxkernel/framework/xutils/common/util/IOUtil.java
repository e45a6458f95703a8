/*
 * Reads an InputStream to its end in 4 KB chunks, into a byte array or into a string in a named
 * charset.
 */
package com.obdeno.fxkernel.framework.xutils.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil {

    /**
     * An empty stream yields an empty array; the stream is left open for the caller to close.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    public static String readStr(InputStream in, String charset) throws IOException {
        return new String(readBytes(in), charset);
    }
}
