package com.obdeno.fxkernel.pack;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Callbacks for Application.
 */
public interface ApplicationCallbacks {


    void attachBaseContext(Application application, Context base);
    /**
     * Called when the Application created.
     */
    public void onCreate(Application application);

    /**
     * Called when the Application terminated.
     */
    public void onTerminate();

    /**
     * Called when configuration changed.
     *
     * @param newConfig New configuration.
     */
    public void onConfigurationChanged(Configuration newConfig);
}
