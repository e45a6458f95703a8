// Stand-in for an ad attribution SDK (ad services are not rebuilt): the report calls only log.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class BaiduAction {
    public static void setPrintLog(boolean printLog) {
    }

    public static void enableClip(boolean enable) {
    }

    public static void init(Context context, long appId, String secret) {
        Log.i("BaiduAction-stand-in", "init " + appId);
    }

    public static void logAction(String type, JSONObject data) {
        Log.i("BaiduAction-stand-in", type + " " + data);
    }

    public static void setPrivacyStatus(int status) {
    }
}
