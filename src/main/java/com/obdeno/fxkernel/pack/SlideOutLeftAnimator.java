/*
 * Dialog exit animation that animates one float property of the view from 0 to the negative screen
 * width, taken from ScreenUtils, over 500 ms.
 */
package com.obdeno.fxkernel.pack;

import android.animation.ObjectAnimator;
import android.view.View;

import com.obdeno.fxkernel.framework.utils.ScreenUtils;
import com.obdeno.fxkernel.framework.view.dialog.animation.BaseAnimatorSet;

/**
 * Desc: Dialog 向左滑出动画
 */
public class SlideOutLeftAnimator extends BaseAnimatorSet {

    public SlideOutLeftAnimator() {
        // Sets the duration field inherited from BaseAnimatorSet, in milliseconds.
        duration = 500L;
    }

    @Override
    public void setAnimation(View view) {
        view.getContext().getResources().getDisplayMetrics();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, StringDecoder.decodeString(new byte[]{},
                new byte[]{}), 0, -ScreenUtils.getScreenWidth()));
    }
}
