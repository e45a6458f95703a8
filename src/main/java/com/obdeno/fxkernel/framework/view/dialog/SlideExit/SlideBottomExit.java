/*
 * Moves a view 250 dp downward while fading it out, over the default 500 ms.
 */
package com.obdeno.fxkernel.framework.view.dialog.SlideExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.obdeno.fxkernel.framework.view.dialog.animation.BaseAnimatorSet;

/**
 * 向底部滑出
 */
public class SlideBottomExit extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        // Scales 250 dp by screen density: at density 3 that is 750 pixels.
        float y = 250 * view.getContext().getResources().getDisplayMetrics().density;
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0, y),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0));
    }
}
