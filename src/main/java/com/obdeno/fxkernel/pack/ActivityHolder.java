/*
 * Wraps one Activity reference given at construction and hands it back unchanged through the
 * getter.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;

public class ActivityHolder {
    public Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
