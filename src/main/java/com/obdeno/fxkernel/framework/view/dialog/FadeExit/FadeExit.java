/*
 * Fades a view from opaque to fully transparent over the inherited default duration of 500 ms.
 */
package com.obdeno.fxkernel.framework.view.dialog.FadeExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.obdeno.fxkernel.framework.view.dialog.animation.BaseAnimatorSet;

/**
 * 淡出
 */
public class FadeExit extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1, 0));
    }
}
