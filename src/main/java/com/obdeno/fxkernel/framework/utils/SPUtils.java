/*
 * Caches one SharedPreferences wrapper per file name for the life of the process and exposes typed
 * puts and gets with fixed defaults. getInstance is the only way to obtain one.
 */
package com.obdeno.fxkernel.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences的读写，空文件名用默认文件
 */
public final class SPUtils {
    /**
     * Guarded by locking on the map itself; entries are never removed.
     */
    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();
    private final SharedPreferences sp;

    private SPUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name) {
        return getInstance(Utils.getContext(), name);
    }

    public static SPUtils getInstance(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            name = "spUtils";
        }
        // The lock makes concurrent first calls for the same name share one instance.
        synchronized (INSTANCES) {
            SPUtils instance = INSTANCES.get(name);
            if (instance == null) {
                // The application context is preferred, so the cached instance does not hold an
                // activity. Only the first caller's context for a given name is ever used.
                instance = new SPUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context, name);
                INSTANCES.put(name, instance);
            }
            return instance;
        }
    }

    public void put(String key, String value) {
        // apply writes to disk asynchronously and returns at once; reads through the same object
        // see the new value right away.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as ""; likewise a missing int reads as -1 and a missing boolean as
        // false, so a stored -1 or false looks the same as absent.
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
