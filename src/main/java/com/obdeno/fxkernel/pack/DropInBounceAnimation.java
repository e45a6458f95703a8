/*
 * Drops a view in from above with a bounce: over 500 ms, one property of the view, named by a
 * decoded string, goes from about 250 dp up through the values 30 and -10 and settles at 0.
 */
package com.obdeno.fxkernel.pack;

import android.animation.ObjectAnimator;
import android.view.View;

import com.obdeno.fxkernel.framework.view.dialog.animation.BaseAnimatorSet;

public class DropInBounceAnimation extends BaseAnimatorSet {

    public DropInBounceAnimation() {
        duration = 500;
    }

    @Override
    public void setAnimation(View view) {

        // Screen density times -250 turns 250 dp into a negative pixel offset, so the start point
        // is the same physical height on every device; for example, density 3.0 gives -750.
        float originY = view.getContext().getResources().getDisplayMetrics().density;
        originY *= -250;

        animatorSet.playTogether(ObjectAnimator.ofFloat(view, StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                originY, 30, -10, 0));
    }
}
