/*
 * Declares a field annotation kept at runtime, carrying a required int value and an optional int
 * parentId.
 */
package com.obdeno.fxkernel.framework.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ViewInject {

    int value();

    // When left unset, parentId is 0.
    int parentId() default 0;

}
