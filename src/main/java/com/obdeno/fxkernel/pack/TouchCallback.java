/*
 * Receives motion events split into down, up and move callbacks.
 */
package com.obdeno.fxkernel.pack;

import android.view.MotionEvent;

public interface TouchCallback {
    void onTouchDown(MotionEvent event);
    void onTouchUp(MotionEvent event);
    void onTouchMove(MotionEvent event);
}
