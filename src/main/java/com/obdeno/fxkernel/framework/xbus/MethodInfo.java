/*
 * Holds one receiver method, the event type it accepts and its dispatch mode, as Bus builds them
 * at registration.
 */
package com.obdeno.fxkernel.framework.xbus;

import java.lang.reflect.Method;

/**
 * 接收方法、其事件类型和分发模式
 */
public class MethodInfo {
    public final Method method;
    public final Class<?> eventType;
    public final Bus.EventMode mode;

    public MethodInfo(Method method, Class<?> eventType, Bus.EventMode mode) {
        this.method = method;
        this.eventType = eventType;
        this.mode = mode;
    }
}
