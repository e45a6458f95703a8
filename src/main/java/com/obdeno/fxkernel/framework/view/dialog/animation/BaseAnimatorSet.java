/*
 * Base for dialog animations: playOn builds a fresh AnimatorSet, lets the subclass add animators,
 * applies the duration and starts it.
 */
package com.obdeno.fxkernel.framework.view.dialog.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * 弹窗的进出场动画：子类在setAnimation中向animatorSet加入动画
 */
public abstract class BaseAnimatorSet {
    public long duration = 500;
    public AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View view);

    /**
     * 在view上重新组装并播放动画
     */
    public void playOn(View view, Animator.AnimatorListener listener) {
        // A new set for each play keeps earlier animators and listeners from piling up. BaseDialog
        // cancels through this field, so it must point to the latest run.
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }
}
