/*
 * Fades a view from transparent to opaque over the inherited default duration of 500 ms.
 */
package com.obdeno.fxkernel.framework.view.dialog.FadeEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.obdeno.fxkernel.framework.view.dialog.animation.BaseAnimatorSet;

/**
 * 淡入
 */
public class FadeEnter extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1));
    }
}
