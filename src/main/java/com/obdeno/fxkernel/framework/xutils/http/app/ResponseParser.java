/*
 * checkResponse inspects the sent request, and parse converts the body text into the requested
 * result type.
 */
package com.obdeno.fxkernel.framework.xutils.http.app;

import com.obdeno.fxkernel.framework.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

public interface ResponseParser {
    void checkResponse(UriRequest request) throws Throwable;

    Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable;
}
