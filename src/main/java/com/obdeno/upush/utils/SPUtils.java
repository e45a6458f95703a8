/*
 * Reads and writes string settings in the private SharedPreferences file "jf_upush" through one
 * lazily built singleton. Its Context comes from SDKCore's application, which must exist before
 * the first getInstance call.
 */
package com.obdeno.upush.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdeno.upush.core.SDKCore;

/**
 * 推送配置的本地存储
 */
public class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences("jf_upush", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils(SDKCore.get().getApplication());
        }
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, but a getString right after it already sees the
        // new value.
        sp.edit().putString(key, value).apply();
    }
}
