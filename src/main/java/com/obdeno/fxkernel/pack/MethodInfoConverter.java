/*
 * Turns a reflected Method into a MethodInfo describing it.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.framework.xbus.MethodInfo;

import java.lang.reflect.Method;

/**
 * 将方法转换为MethodInfo
 */
public interface MethodInfoConverter {
    public MethodInfo convert(Method method);
}
