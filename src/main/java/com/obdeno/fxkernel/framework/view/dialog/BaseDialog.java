/*
 * Base for dialogs whose content view comes from a subclass and is wrapped in a LinearLayout on a
 * transparent window. onCreate builds the content once. On each start, onStart applies dimming,
 * calls setUiBeforeShow and plays the entry animation. dismiss plays the exit animation and closes
 * the window when it ends, and show can interrupt that exit. The dismissAnimating flag, shared by
 * both, decides whether the end of the animation still closes the dialog. The fluent setters
 * return the subclass type so calls chain.
 */
package com.obdeno.fxkernel.framework.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obdeno.fxkernel.framework.view.dialog.animation.BaseAnimatorSet;

/**
 * 弹窗基类：子类给出内容view和显示前的设置，可设进出场动画和背景变暗
 *
 * @param <T> 子类自身，供链式调用
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    /**
     * 内容的顶层view
     */
    protected LinearLayout mLlTop;
    private View contentView;
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    private boolean dimEnabled = true;
    /**
     * True only from the start of an exit animation until it ends or show interrupts it.
     */
    private boolean dismissAnimating;

    /**
     * @param isPopupStyle 为true时内容占满宽度贴底显示
     */
    public BaseDialog(Context context, boolean isPopupStyle) {
        this(context, isPopupStyle, true);
    }

    /**
     * @param canceledOnTouchOutside 点击内容以外是否关闭
     */
    public BaseDialog(Context context, boolean isPopupStyle, boolean canceledOnTouchOutside) {
        super(context);
        this.mContext = context;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        mLlTop = new LinearLayout(context);
        mLlTop.setGravity(isPopupStyle ? Gravity.BOTTOM : Gravity.CENTER);
    }

    public abstract View onCreateView();

    public abstract void setUiBeforeShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = onCreateView();
        // onCreateView runs once per dialog, so the same contentView is animated and reset on
        // every later show.
        mLlTop.addView(contentView);
        setContentView(mLlTop, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the content view visible, with no
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Checked on every start, so a change to dimEnabled takes effect on the next show.
            if (dimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        // Runs before the entry animation, so subclasses can set texts and state on the view
        // first.
        setUiBeforeShow();
        if (showAnim != null) {
            showAnim.playOn(contentView, null);
        }
    }

    @Override
    public void show() {
        if (dismissAnimating) {
            // 出场动画未结束又被显示：保留显示，不再在动画结束时关闭
            dismissAnimating = false;
            if (dismissAnim != null) {
                dismissAnim.animatorSet.cancel();
            }
            // Restores the properties the exit animation left half-changed, so the dialog
            // reappears at full size and opacity.
            resetContent();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // With no exit animation, before onCreate, or when not showing, the window closes at once.
        if (dismissAnim == null || contentView == null || !isShowing()) {
            super.dismiss();
            return;
        }
        // A second dismiss while the exit animation runs is ignored.
        if (dismissAnimating) {
            return;
        }
        dismissAnimating = true;
        dismissAnim.playOn(contentView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (dismissAnimating) {
                    dismissAnimating = false;
                    BaseDialog.super.dismiss();
                    // Reset after closing, so the next show starts from alpha 1, scale 1 and no
                    // offset or rotation.
                    resetContent();
                }
            }
        });
    }

    private void resetContent() {
        if (contentView != null) {
            contentView.setAlpha(1);
            contentView.setScaleX(1);
            contentView.setScaleY(1);
            contentView.setTranslationX(0);
            contentView.setTranslationY(0);
            contentView.setRotation(0);
        }
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return (T) this;
    }
}
