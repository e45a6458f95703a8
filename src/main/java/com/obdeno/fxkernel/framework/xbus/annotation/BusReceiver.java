/*
 * Marks an event receiver method, read at runtime; Bus also requires the method to be non-static.
 */
package com.obdeno.fxkernel.framework.xbus.annotation;

import com.obdeno.fxkernel.framework.xbus.Bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记接收事件的方法，方法须为public且只有一个参数
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusReceiver {
    /**
     * Receivers that set no mode go through the scheduler backed by the main looper.
     */
    Bus.EventMode mode() default Bus.EventMode.Main;
}
