/*
 * Text helpers for logging. They map android.util.Log levels to names, render any object including
 * primitive and nested arrays, format stack traces, and compare character sequences by content.
 * The level names and the null rendering come from StringDecoder.decodeString, and unknown levels
 * fall to the default case.
 */
package com.obdeno.fxkernel.pack;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Arrays;

public final class LogTextUtils {
    public static String getLevelName(final int level) {
        switch(level){
            case Log.VERBOSE:
                return StringDecoder.decodeString(new byte[]{},
                        new byte[]{});
            case Log.DEBUG:
                return StringDecoder.decodeString(new byte[]{}, new byte[]{});
            case Log.INFO:
                return StringDecoder.decodeString(new byte[]{}, new byte[]{});
            case Log.WARN:
                return StringDecoder.decodeString(new byte[]{}, new byte[]{});
            case Log.ERROR:
                return StringDecoder.decodeString(new byte[]{}, new byte[]{});
            case Log.ASSERT:
                return StringDecoder.decodeString(new byte[]{},
                        new byte[]{});
            default:
                return StringDecoder.decodeString(new byte[]{},
                        new byte[]{});
        }
    }

    public static String toDisplayString(final Object object) {
        if (object == null) {
            return StringDecoder.decodeString(new byte[]{}, new byte[]{});
        }
        // Arrays need the Arrays helpers, because their own toString gives only the type and hash.
        if (!object.getClass().isArray()) {
            return object.toString();
        }
        if (object instanceof boolean[]) {
            return Arrays.toString((boolean[]) object);
        }
        if (object instanceof byte[]) {
            return Arrays.toString((byte[]) object);
        }
        if (object instanceof char[]) {
            return Arrays.toString((char[]) object);
        }
        if (object instanceof short[]) {
            return Arrays.toString((short[]) object);
        }
        if (object instanceof int[]) {
            return Arrays.toString((int[]) object);
        }
        if (object instanceof long[]) {
            return Arrays.toString((long[]) object);
        }
        if (object instanceof float[]) {
            return Arrays.toString((float[]) object);
        }
        if (object instanceof double[]) {
            return Arrays.toString((double[]) object);
        }
        // deepToString also expands nested arrays, so new int[][]{{1},{2}} renders as [[1], [2]].
        if (object instanceof Object[]) {
            return Arrays.deepToString((Object[]) object);
        }
        return StringDecoder.decodeString(new byte[]{}, new byte[]{});
    }

    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        Throwable t = tr;
        // Walks the whole cause chain. If any cause is an UnknownHostException, the trace is
        // dropped and an empty string is returned.
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static boolean isEmpty(final CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isSameContent(CharSequence source, CharSequence target) {
        // The same reference, including both being null, counts as equal; exactly one null does
        // not.
        if (source == target) return true;
        if (source == null || target == null) return false;
        int i;
        final int length = source.length();
        // Different lengths end the check before any character is compared.
        if (length != target.length()) return false;
        // Two Strings compare with equals. Other CharSequence types, such as a StringBuilder
        // against a String, are compared char by char, since StringBuilder's equals compares
        // identity.
        if (source instanceof String && target instanceof String) {
            return source.equals(target);
        }
        for (i = 0; i < length; ++i) {
            if (source.charAt(i) != target.charAt(i)) return false;
        }
        return true;
    }
}
