/*
 * Eager singleton holding the Application passed to init; getApplication returns null until init
 * runs, and a later init replaces it.
 */
package com.obdeno.upush.core;

import android.app.Application;
import android.content.Context;

public class SDKCore {

    private static final SDKCore core = new SDKCore();
    private Application application;

    private SDKCore() {

    }

    public static SDKCore get(){

        return core;
    }

    public Context getApplication() {
        return application;
    }

    public void init(Application application){
        this.application = application;
    }
}
