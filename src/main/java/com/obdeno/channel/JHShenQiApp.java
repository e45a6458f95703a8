/*
 * Couples the kernel's OpenAPP application hooks to an SQUnionApplication, forwarding attach,
 * configuration change, create and terminate to it.
 */
package com.obdeno.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.obdeno.fxkernel.core.open.OpenAPP;
import com.obdeno.fxkernel.core.open.OpenBean;
import com.sqsdk.union.open.game.SQUnionApplication;

public class JHShenQiApp extends OpenAPP {

    private static final String TAG = "SuwanApp";

    /**
     * Created in the constructor, so it exists before any forwarded callback.
     */
    private SQUnionApplication sqUnionApplication;

    public JHShenQiApp(OpenBean openBean) {
        super(openBean);
        sqUnionApplication = new SQUnionApplication();
    }


    @Override
    public void attachBaseContext(Application app, Context base) {
        super.attachBaseContext(app, base);
        // Gets the base context only after the kernel has attached, whereas configuration changes
        // reach the union application before the kernel.
        sqUnionApplication.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        sqUnionApplication.onConfigurationChanged(configuration);
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);
        sqUnionApplication.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        sqUnionApplication.onTerminate();
    }
}
