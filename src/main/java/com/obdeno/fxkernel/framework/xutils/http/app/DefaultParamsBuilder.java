/*
 * Returns the @HttpRequest url as is and ignores the params. A class named in the annotation's
 * builder attribute can override buildUri to derive the uri another way.
 */
package com.obdeno.fxkernel.framework.xutils.http.app;

import com.obdeno.fxkernel.framework.xutils.http.RequestParams;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;

/**
 * 由@HttpRequest得出请求地址
 */
public class DefaultParamsBuilder {
    public String buildUri(RequestParams params, HttpRequest httpRequest) throws Throwable {
        return httpRequest.url();
    }
}
