/*
 * Static entry point. Ext.init stores the Application, whose cache directory ImageManager uses, so
 * init must run before images are loaded. The HttpManager is created when the class loads, while
 * the ImageManager is created on the first image() call under the class lock, and the same one is
 * returned afterwards.
 */
package com.obdeno.fxkernel.framework.xutils;

import android.app.Application;

import com.obdeno.fxkernel.framework.xutils.http.HttpManager;
import com.obdeno.fxkernel.framework.xutils.image.ImageManager;

/**
 * 网络请求与图片加载的入口
 */
public final class x {
    private static Application app;
    private static final HttpManager HTTP = new HttpManager();
    private static ImageManager image;

    private x() {
    }

    public static Application app() {
        return app;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static synchronized ImageManager image() {
        if (image == null) {
            image = new ImageManager();
        }
        return image;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }

        public static void setDebug(boolean debug) {
            HTTP.setDebug(debug);
        }
    }
}
