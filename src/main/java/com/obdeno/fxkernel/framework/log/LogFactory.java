/*
 * Creates JFLog instances; outside this package it is the only way to get one, since JFLog's
 * constructor is package-private.
 */
package com.obdeno.fxkernel.framework.log;

public class LogFactory {
    public static JFLog getLog(String tag, boolean enabled) {
        return new JFLog(tag, enabled);
    }
}
