/*
 * Prepares the framework at application start. globalReady initialises Utils, the x.Ext network
 * layer, the event Bus, the SdkWebViewClient debug flag and logging, all driven by one debug flag.
 * preReady only initialises Utils. Both entry points are static and take the Application, so no
 * instance is needed.
 */
package com.obdeno.fxkernel.framework;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.obdeno.fxkernel.framework.utils.Utils;
import com.obdeno.fxkernel.framework.webview.SdkWebViewClient;
import com.obdeno.fxkernel.framework.xbus.Bus;
import com.obdeno.fxkernel.framework.xutils.x;
import com.obdeno.fxkernel.pack.StringDecoder;

/**
 * 框架初始化
 */
public class JFFramework {
    // --------------------------------------------------------------------------------------
    // 属性
    // --------------------------------------------------------------------------------------
    /**
     * 是否调试状态
     */
    public static final boolean DEBUG = false;

    /**
     * 框架统一日志Tag
     */
    public static final String LOG_TAG = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    // --------------------------------------------------------------------------------------
    // 内部方法
    // --------------------------------------------------------------------------------------
    /**
     * 控制日志系统打开与关闭
     *
     * @param enable true 开启, false 关闭.
     */
    public static void enableLogging(boolean enable) {
        // Passing false does nothing, so it does not remove an adapter added by an earlier call,
        // and each call with true adds another adapter.
        if (enable) {
            // Each log entry shows up to five stack frames of the calling methods, plus thread
            // info, under LOG_TAG.
            int methodCount = 5;
            PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                    .showThreadInfo(true)
                    .methodCount(methodCount)
                    .tag(LOG_TAG)
                    .build();

            Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
        }
    }

    // --------------------------------------------------------------------------------------
    // 外部方法
    // --------------------------------------------------------------------------------------
    /**
     * 程序启动时的框架全局准备工作
     *
     * @param app 程序应用对象
     */
    public static void globalReady(Application app) {
        // This is the same as globalReady(app, false), so logging is never enabled and every
        // component gets debug set to false.
        globalReady(app, false);
    }

    /**
     * 程序启动时的框架全局准备工作
     *
     * @param app 程序应用对象
     */
    public static void globalReady(Application app, boolean debug) {
        // 框架工具类的初始化
        Utils.init(app);

        // 初始化网络组件
        x.Ext.init(app);
        x.Ext.setDebug(debug);

        // 事件处理
        Bus.getDefault().setDebug(debug);

        // WebView的Debug设置
        SdkWebViewClient.setDebug(debug);

        // 初始化日志系统
        enableLogging(debug);
    }

    /**
     * 框架初始化
     *
     * @param app 程序应用对象
     */
    public static void preReady(Application app) {
        // 框架工具类的初始化
        Utils.init(app);
    }
}
