/*
 * Runs the base SDK application startup first, then logs and starts the push SDK for this
 * application process.
 */
package com.unity3d.player;

import android.util.Log;

import com.obdeno.fxkernel.core.api.JFSdkApplication;
import com.obdeno.upush.JfPushSDK;

public class JFApplication extends JFSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("JFApplication", "JFApplication onCreate: ");
        JfPushSDK.init(this, null);
    }
}
