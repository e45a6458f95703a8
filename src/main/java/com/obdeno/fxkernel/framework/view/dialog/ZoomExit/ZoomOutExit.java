/*
 * Shrinks a view to nothing while fading it out, over the default 500 ms.
 */
package com.obdeno.fxkernel.framework.view.dialog.ZoomExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.obdeno.fxkernel.framework.view.dialog.animation.BaseAnimatorSet;

/**
 * 缩小淡出
 */
public class ZoomOutExit extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        // Keyframes are evenly spaced, so alpha is already 0 at 250 ms while scale is still 0.3.
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1, 0.3f, 0),
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0.3f, 0),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0, 0));
    }
}
