/*
 * Debug logger bound to one tag, with an on/off flag fixed at construction.
 */
package com.obdeno.fxkernel.framework.log;

import android.util.Log;

/**
 * 带标签、可关闭的日志
 */
public class JFLog {
    private final String tag;
    private final boolean enabled;

    JFLog(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    public void print(String msg) {
        if (enabled) {
            // String.valueOf logs a null message as "null" instead of passing null to Log.d.
            Log.d(tag, String.valueOf(msg));
        }
    }
}
