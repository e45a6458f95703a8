/*
 * Carries one activity result: the request code, result code, returned Intent and the Activity
 * that received it. The fields are public and can be changed directly as well as read through the
 * getters.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultEvent {
    public Activity activity;
    public int resultCode;
    public Intent data;
    public int requestCode;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data, Activity activity) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
        this.activity = activity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Activity getActivity() {
        return activity;
    }

    public Intent getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }
}
