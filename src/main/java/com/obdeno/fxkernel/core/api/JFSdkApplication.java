/*
 * Application subclass that keeps BRApplication's lifecycle behaviour and mirrors each hook to an
 * SDKApplication proxy, calling super first and the proxy second.
 */
package com.obdeno.fxkernel.core.api;

import android.content.Context;
import android.content.res.Configuration;

import com.brsdk.android.BRApplication;
import com.obdeno.fxkernel.core.sdk.SDKApplication;

public class JFSdkApplication extends BRApplication {

    private SDKApplication sdkApp = null;

    /**
     * Created in the constructor so the proxy exists before attachBaseContext, the earliest
     * callback an Application receives.
     */
    public JFSdkApplication() {
        sdkApp = new SDKApplication();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sdkApp.proxyAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdkApp.proxyOnConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sdkApp.proxyOnCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        sdkApp.proxyOnTerminate();
    }
}
