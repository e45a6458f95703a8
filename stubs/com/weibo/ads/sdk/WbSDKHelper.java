// Stand-in for an ad attribution SDK (ad services are not rebuilt): init only logs.
package com.weibo.ads.sdk;

import android.content.Context;
import android.util.Log;

public class WbSDKHelper {
    public static void init(Context context, WbConfigOptions options) {
        Log.i("WbSDKHelper-stand-in", "init " + options.appId + " " + options.appName);
    }
}
