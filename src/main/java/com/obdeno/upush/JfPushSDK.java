/*
 * Entry point a host app calls once at startup: it records the Application, turns off the Umeng
 * log and hands off to PushHelper. PushHelper.PreInit either finds a cached AppKey and returns
 * true, so push is initialised here, or fetches the configuration and initialises by itself. The
 * callback receives the device token, or an empty string on failure.
 */
package com.obdeno.upush;

import android.app.Application;
import android.content.Context;

import com.obdeno.upush.api.JPushCallback;
import com.obdeno.upush.core.SDKCore;
import com.obdeno.upush.helper.PushHelper;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;

public class JfPushSDK {

    /**
     * Empty until a registration succeeds.
     */
    public static String getDeviceToken(){
        return PushHelper.getDeviceToken();
    }

    public static void init(Application application, final JPushCallback callback) {

        final Context context = application.getApplicationContext();
        // Must run before PreInit, whose network path reads the package name through SDKCore.
        SDKCore.get().init(application);

        UMConfigure.setLogEnabled(false);

        //AppKey 已缓存时直接初始化，否则由 PreInit 拉取配置后自行初始化
        if (PushHelper.PreInit(context,callback)) {

            // On the main process init runs on a new thread so the caller is not blocked; other
            // processes run it inline.
            if (UMUtils.isMainProgress(context)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PushHelper.init(context,callback);
                    }
                }).start();
            } else {
                PushHelper.init(context,callback);
            }
        }
    }

    public static void onAppStart(Context context){
        PushAgent.getInstance(context).onAppStart();
    }

}
