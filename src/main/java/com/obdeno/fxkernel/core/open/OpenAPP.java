/*
 * Application lifecycle callbacks with empty bodies, plus two switches that pass a channel's
 * splash and privacy choices into SDK state. The bean given at construction is only stored.
 */
package com.obdeno.fxkernel.core.open;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.obdeno.fxkernel.core.sdk.SDKApplication;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.pack.ApplicationCallbacks;

public class OpenAPP implements ApplicationCallbacks {

    public OpenBean pBean;

    public OpenAPP(OpenBean bean) {
        pBean = bean;
    }

    @Override
    public void attachBaseContext(Application application, Context context) {

    }

    @Override
    public void onCreate(Application application) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void channelShowSplash(boolean val) {
        // Forwards the flag as it is, so false is passed on as well as true.
        SDKApplication.setIsDoPrivacy(val);
    }

    public void channelShowPrivacy(boolean val) {
        // Only a true value sets the agreement flag; false leaves any earlier agreement in place.
        if (val) {
            SDKData.setIsAgreeDone(1);
        }
    }
}
