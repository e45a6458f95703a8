/*
 * Shrinks a view to 0.9, then grows it to 1.1 while rocking it ±3 degrees, then restores scale 1
 * and rotation 0, all over one second.
 */
package com.obdeno.fxkernel.framework.view.dialog.Attention;

import android.animation.ObjectAnimator;
import android.view.View;

import com.obdeno.fxkernel.framework.view.dialog.animation.BaseAnimatorSet;

/**
 * 放大并左右摇摆后复原
 */
public class Tada extends BaseAnimatorSet {
    public Tada() {
        duration = 1000;
    }

    @Override
    public void setAnimation(View view) {
        // All three animators have the same keyframe count, so in each of the ten segments (about
        // 100 ms) scale and rotation change together.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                ObjectAnimator.ofFloat(view, "rotation", 0, -3, -3, 3, -3, 3, -3, 3, -3, 0));
    }
}
