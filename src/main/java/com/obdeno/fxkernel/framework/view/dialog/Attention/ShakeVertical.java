/*
 * Plays a one-second vertical shake of ±10 pixels on a view, then returns it to its original
 * position.
 */
package com.obdeno.fxkernel.framework.view.dialog.Attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.obdeno.fxkernel.framework.view.dialog.animation.BaseAnimatorSet;

/**
 * 上下抖动
 */
public class ShakeVertical extends BaseAnimatorSet {
    public ShakeVertical() {
        // The ten keyframe segments share this time, so each swing takes about 100 ms.
        duration = 1000;
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0, -10, 10, -10, 10, -10, 10, -10, 10, 0));
    }
}
