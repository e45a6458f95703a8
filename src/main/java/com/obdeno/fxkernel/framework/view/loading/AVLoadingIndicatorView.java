/*
 * Draws three dots whose sizes pulse in staggered turns. An endlessly repeating 900 ms animator
 * stores its value in phase and redraws the view. show and hide start and stop the animator along
 * with the visibility.
 */
package com.obdeno.fxkernel.framework.view.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画：三个依次缩放的圆点
 */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    private float phase;

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
        // Not restarting a running animator keeps the dots from jumping back to phase 0.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void hide() {
        animator.cancel();
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite animator so it does not keep redrawing a detached view.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius fits three diameters across the width: width 60 and height 20 give radius 10
        // and centres at x 10, 30 and 50.
        float radius = Math.min(getWidth() / 6f, getHeight() / 2f);
        for (int i = 0; i < 3; i++) {
            // Each dot is a third of a cycle apart: at phase 0 the scales are 1.0, 0.6 and 0.6.
            float p = (phase + i / 3f) % 1f;
            float scale = 0.4f + 0.6f * Math.abs(1 - 2 * p);
            canvas.drawCircle(radius * (1 + 2 * i), getHeight() / 2f, radius * scale, paint);
        }
    }
}
