// Stand-in for an ad attribution SDK (ad services are not rebuilt): the report calls only log.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final AppLog INSTANCE = new AppLog();
    private static InitConfig config;

    public static AppLog getInstance() {
        return INSTANCE;
    }

    /**
     * Ignored in this stub, unlike AppLog, which encrypts and compresses its uploads when this is
     * enabled.
     */
    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        config = initConfig;
        log("init " + initConfig.appId + " " + initConfig.channel);
    }

    public static void onEventV3(String event, JSONObject params) {
        log(event + " " + params);
    }

    static void log(String message) {
        if (config != null && config.logEnable && config.logger != null) {
            config.logger.log(message, null);
        } else {
            Log.i("AppLog-stand-in", message);
        }
    }
}
