/*
 * Declares a class-level annotation carrying one int value, kept at runtime so reflection can read
 * it.
 */
package com.obdeno.fxkernel.framework.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ContentView {

    int value();

}
