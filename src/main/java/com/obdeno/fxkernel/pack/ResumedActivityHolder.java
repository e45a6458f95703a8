/*
 * Holds a single Activity reference in a public, mutable field, and the getter returns it as
 * stored.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;

/**
 * Activity 包装类
 */
public class ResumedActivityHolder {

    public Activity activity;

    public ResumedActivityHolder(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
