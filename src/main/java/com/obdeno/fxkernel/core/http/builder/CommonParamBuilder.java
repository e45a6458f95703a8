/*
 * Supplies request URIs for parameter classes that name this builder, taking the address straight
 * from their HttpRequest annotation.
 */
package com.obdeno.fxkernel.core.http.builder;

import com.obdeno.fxkernel.framework.xutils.http.RequestParams;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;
import com.obdeno.fxkernel.framework.xutils.http.app.DefaultParamsBuilder;

public class CommonParamBuilder extends DefaultParamsBuilder {

    /**
     * The params argument is ignored, so every request built this way goes to the annotation's
     * url() value.
     */
    @Override
    public String buildUri(RequestParams params, HttpRequest httpRequest) throws Throwable {
        return httpRequest.url();
    }
}
