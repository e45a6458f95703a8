/*
 * A ResponseParser whose parse reads the raw response stream instead of decoded text.
 */
package com.obdeno.fxkernel.framework.xutils.http.app;

import java.io.InputStream;
import java.lang.reflect.Type;

public interface InputStreamResponseParser extends ResponseParser {
    Object parse(Type resultType, Class<?> resultClass, InputStream result) throws Throwable;
}
