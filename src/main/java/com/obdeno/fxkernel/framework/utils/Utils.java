/*
 * Holds the Application passed to init for the static helpers. getContext throws until init has
 * run, and a later init replaces the stored app.
 */
package com.obdeno.fxkernel.framework.utils;

import android.app.Application;
import android.content.Context;

/**
 * 工具类的应用上下文
 */
public final class Utils {
    private static Application sApp;

    private Utils() {
    }

    public static void init(Application app) {
        sApp = app;
    }

    public static Context getContext() {
        if (sApp == null) {
            throw new IllegalStateException("Utils.init has not been called");
        }
        return sApp;
    }
}
