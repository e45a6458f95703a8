// Stand-in for the channel sign-in and billing SDK's application hooks: each call does nothing.
package com.sqsdk.union.open.game;

import android.content.Context;
import android.content.res.Configuration;

public class SQUnionApplication {
    public void attachBaseContext(Context base) {
    }

    public void onCreate() {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onTerminate() {
    }
}
