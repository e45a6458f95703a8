package com.obdeno.fxkernel.pack;

import android.app.Activity;

/**
 * Activity 包装类
 */
public class ActivityHolder2 {

    public Activity activity;

    public ActivityHolder2(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
