/*
 * Keeps a small floating view at a screen edge inside the app's window. addToWindowAtLeft creates
 * the shared layoutParams, and updatePosition, snapToEdge, hideIntoEdge and restoreToEdge all
 * rewrite its x/y and push it through windowManager, so it must run before any of them. The touch
 * fields rawX/rawY and touchX/touchY are never assigned in this class; callers must fill them in,
 * because they decide which side the view is on and where a drag places it. Once started,
 * hideTimer slides the view half off its nearest edge and dims it, and restoreToEdge brings it
 * back.
 */
package com.obdeno.fxkernel.pack;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdeno.fxkernel.framework.utils.SizeUtils;

public class FloatingDragView extends FrameLayout {

    public WindowManager windowManager;
    /**
     * Stays null until addToWindowAtLeft runs; every move, snap, hide and restore method
     * dereferences it.
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * rawX/rawY is the touch point on screen and touchX/touchY is the touch offset inside the
     * view, so raw minus touch gives the view's top-left corner.
     */
    public float touchX, touchY;
    public float rawX, rawY;
    /**
     * Set on the first layout only; until then it is 0, so edge math done earlier treats the view
     * as having no width.
     */
    public int viewWidth, viewHeight;
    /**
     * Read once at construction and never refreshed, so a later change in display size is not
     * tracked.
     */
    public int screenWidth, screenHeight;
    public int lastX, lastY;
    public boolean isDragging = false;
    public int touchSlop = 0;

    /**
     * Runs for 2000 ms with ticks ignored; only onFinish matters, and it tucks the view into the
     * edge.
     */
    public CountDownTimer hideTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) { }

        @Override
        public void onFinish() {
            hideIntoEdge();
        }
    };

    public FloatingDragView(Context context) {
        this(context, null);
    }

    public FloatingDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth  = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        touchSlop    = ViewConfiguration.get(context).getScaledTouchSlop();
        // The system service name comes from a decoded string, and the result is cast straight to
        // WindowManager.
        windowManager = (WindowManager) getContext().getSystemService(StringDecoder.decodeString(new byte[]{}, new byte[]{}));

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The zero check keeps the first measured size, so later layouts do not overwrite it.
        if (viewWidth == 0) {
            viewWidth  = getWidth();
            viewHeight = getHeight();
        }
    }

    public void startHideTimer() {
        if (hideTimer != null) {
            hideTimer.start();
        }
    }

    /**
     * The screen is split at its integer midpoint; with a width of 1080, the view counts as on the
     * right only when rawX is above 540.
     */
    public boolean isOnRightSide() {
        return rawX > screenWidth / 2;
    }

    //动画：靠边隐藏
    public final void hideIntoEdge() {
        int currentX = layoutParams.x;
        int targetX;
        // Picks a target that leaves half the view off screen; with a screen 1080 wide and a view
        // 100 wide, the left target is -50 and the right target is 1030.
        if (currentX < screenWidth / 2) {
            targetX = -viewWidth / 2;
        } else {
            targetX = screenWidth - viewWidth + viewWidth / 2;
        }

        // The x position animates over 200 ms, and each frame writes layoutParams and calls
        // updateViewLayout; the half-alpha below is set at once rather than when the animation
        // ends.
        ValueAnimator animator = ValueAnimator.ofInt(currentX, targetX);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.x = (Integer) animation.getAnimatedValue();
                windowManager.updateViewLayout(FloatingDragView.this, layoutParams);
            }
        });
        animator.start();
        setAlpha(0.5f);
    }

    /**
     * 回到原来的位置，不是最边，
     */
    public final void restoreToEdge() {
        // Snaps back without animation, choosing the side from the current x; a hidden x of -50
        // becomes 0 and 1030 becomes 980.
        if (layoutParams.x < screenWidth / 2) {
            layoutParams.x = 0;
        } else {
            layoutParams.x = screenWidth - viewWidth;
        }
        setAlpha(1.0f);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * 添加到窗口左侧
     */
    public void addToWindowAtLeft() {
        // A panel attached to the app window that takes no focus and passes outside touches
        // through; FLAG_LAYOUT_NO_LIMITS lets x go negative or past the screen width, which
        // hideIntoEdge depends on.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.RGBA_8888);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        // Starts at 40% of the screen height; for example, a height of 2400 gives y = 960.
        layoutParams.y = (int) (screenHeight * 0.4);
        windowManager.addView(this, layoutParams);
    }

    /**
     * 添加到窗口底部，中间位置
     */
    public void addToWindowBottom(View view) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.RGBA_8888);
        // Uses its own params, not layoutParams, so the added view is not moved by the drag or
        // snap methods.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        windowManager.addView(view, params);
    }

    /**
     * 添加到窗口的指定View靠边位置
     */
    public void addViewNearEdge(View view) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.RGBA_8888);
        // With RIGHT gravity, x counts inward from the right edge, so the added view sits 55 dp
        // (converted to pixels) in from it; on the left it sits flush at 0.
        if (isOnRightSide()) {
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.x = SizeUtils.dp2px(65-10);
        } else {
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.x = SizeUtils.dp2px(0);
        }

        int top = (int) (rawY - touchY);
        if (top < 0) top = 0;
        // Clamps the top to the screen; if the screen were shorter than the view, this second
        // clamp would give a negative value.
        if (top > screenHeight - viewHeight) top = screenHeight - viewHeight;
        params.y = top;

        windowManager.addView(view, params);
    }

    /**
     * 移动view到当前触摸位置
     */
    public final void updatePosition(boolean clampToEdge) {
        // For example, rawX 600 with touchX 40 puts the view's left edge at 560.
        int nextX = (int) (rawX - touchX);
        int nextY = (int) (rawY - touchY);

        if (clampToEdge) {
            // Ignores the horizontal drag and places the view flush on the side given by rawX, not
            // by layoutParams.x.
            nextX = isOnRightSide() ? screenWidth - viewWidth : 0;
        }

        // Only y is clamped; without clampToEdge, x may leave the screen.
        if (nextY < 0) nextY = 0;
        if (nextY > screenHeight - viewHeight) nextY = screenHeight - viewHeight;

        layoutParams.x = nextX;
        layoutParams.y = nextY;
        windowManager.updateViewLayout(FloatingDragView.this, layoutParams);
    }

    /**
     * 动画：吸附到靠边
     */
    public final void snapToEdge() {
        final int startX = layoutParams.x;
        final int endX;
        // Chooses the side from layoutParams.x rather than the touch point, then animates for 200
        // ms like hideIntoEdge but leaves alpha unchanged.
        if (startX < screenWidth / 2) {
            endX = 0;
        } else {
            endX = screenWidth - viewWidth;
        }

        ValueAnimator animator = ValueAnimator.ofInt(startX, endX);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.x = (Integer) animation.getAnimatedValue();
                windowManager.updateViewLayout(FloatingDragView.this, layoutParams);
            }
        });
        animator.start();
    }

    public void removeFromWindow(View view) {
        // Removes whatever view is passed, whether this view or one added by addToWindowBottom or
        // addViewNearEdge.
        windowManager.removeView(view);
    }

}
