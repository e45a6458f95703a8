/*
 * Slides a view up from 250 dp below its place, overshoots 30 pixels upward, settles, and fades in
 * during the first third of 700 ms.
 */
package com.obdeno.fxkernel.framework.view.dialog.BounceEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.obdeno.fxkernel.framework.view.dialog.animation.BaseAnimatorSet;

/**
 * 从底部弹入
 */
public class BounceBottomEnter extends BaseAnimatorSet {
    public BounceBottomEnter() {
        duration = 700;
    }

    @Override
    public void setAnimation(View view) {
        // Converts 250 dp to pixels: at density 2 the view starts 500 pixels below its place.
        float y = 250 * view.getContext().getResources().getDisplayMetrics().density;
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(view, "translationY", y, -30, 10, 0));
    }
}
