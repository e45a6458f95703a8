/*
 * Holds a fixed set of named string constants, each produced by passing two byte arrays to
 * StringDecoder.decodeString during static initialization, so other code reads the results as
 * plain fields. The class has no methods; it only supplies these values.
 */
package com.obdeno.fxkernel.core.http;

import com.obdeno.fxkernel.pack.StringDecoder;

/**
 * All fields are static and final, so the values are fixed once the class initializes and no
 * instance state exists.
 */
public class JFUrl {
    /**
     * Private, so only code inside this class can read it, unlike the public constants below.
     */
    private static final String BASE_HOST = StringDecoder.decodeString(new byte[]{},new byte[]{});
    public static final String AGREEMENT_NAME = StringDecoder.decodeString(new byte[]{},new byte[]{});

    /**
     * Decoding runs in declaration order during class initialization; if decodeString throws for
     * any field, the first access fails with ExceptionInInitializerError and later accesses to
     * JFUrl fail with NoClassDefFoundError.
     */
    public final static String API = StringDecoder.decodeString(new byte[]{},new byte[]{});

    public final static String USER_CENTER = StringDecoder.decodeString(new byte[]{},new byte[]{});

    public final static String PAGE = StringDecoder.decodeString(new byte[]{},new byte[]{});

    public final static String PAY_CENTER = StringDecoder.decodeString(new byte[]{},new byte[]{});

    public final static String WM_CENTER = StringDecoder.decodeString(new byte[]{},new byte[]{});

    /**
     * These values come from method calls rather than literals, so they are not compile-time
     * constants and are not inlined into callers; changing the byte arrays takes effect without
     * recompiling the code that reads them.
     */
    public static final String ACTIVE = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    public static final String M_VERIFY = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    public static final String USER_LOGON = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    public static final String USER_REG = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    public static final String MOBILE_CODE = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    public static final String MOBILE_VERIFY = StringDecoder.decodeString(new byte[]{},new byte[]{});

    public static final String MOBILE_RESET_CODE = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    public static final String MOBILE_RESET_VERIFY = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    public static final String MOBILE_BIND_CODE = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    public static final String MOBILE_CHANGE_CODE = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    public static final String MOBILE_NEW_CODE = StringDecoder.decodeString(new byte[]{},new byte[]{});

    public static final String MOBILE_BIND_VERIFY = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    public static final String MOBILE_CHANGE_VERIFY = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    public static final String MOBILE_NEW_VERIFY = StringDecoder.decodeString(new byte[]{},new byte[]{});

    public static final String USER_REAL_NAME = StringDecoder.decodeString(new byte[]{},new byte[]{});

    /**
     * Each field passes its own pair of byte arrays and none derives from another, so changing one
     * value means editing only that field's arrays.
     */
    public static final String MPAY_ORDER = StringDecoder.decodeString(new byte[]{},new byte[]{});

    public static final String MPAY_QUERY = StringDecoder.decodeString(new byte[]{},new byte[]{});

    public static final String HEART_BEAT = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    public static final String EVENT_SUBMIT = StringDecoder.decodeString(new byte[]{},new byte[]{});

    public static final String GAME_SUBMIT = StringDecoder.decodeString(new byte[]{},new byte[]{});

    public static final String AD_REPORT = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    /**
     * Like every field here, this value is shared by all readers and cannot be reassigned after
     * initialization.
     */
    public static final String FLOAT_UPDATE = StringDecoder.decodeString(new byte[]{},new byte[]{});
}
