/*
 * Runtime annotation on a result type that names the ResponseParser class used to check the
 * response and convert its body.
 */
package com.obdeno.fxkernel.framework.xutils.http.annotation;

import com.obdeno.fxkernel.framework.xutils.http.app.ResponseParser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpResponse {
    Class<? extends ResponseParser> parser();
}
