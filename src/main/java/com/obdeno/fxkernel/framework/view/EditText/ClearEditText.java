/*
 * Extends EditText with a clear icon on the right that shows only while the field holds text and
 * empties the field when tapped. Every constructor stores the context and then calls init, which
 * loads the icon and registers a watcher that keeps the icon in step with the text and strips line
 * breaks. Releasing Enter or typing a line break hides the soft keyboard, so the field acts as
 * single-line input.
 */
package com.obdeno.fxkernel.framework.view.EditText;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.pack.StringDecoder;

/**
 * <pre>
 *  文件名：ClearEditText.java
 *  描   述： 定制EditText控件的输入方式，增加一键功能清除。
 * </pre>
 */
public class ClearEditText extends EditText {

    public Context context;
    public Drawable clearIcon;

    public ClearEditText(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.init();
    }

    /**
     * Must run after context is set, since it reads it; the icon's resource name comes from
     * StringDecoder, and the final updateClearIcon call hides the icon when the starting text is
     * empty.
     */
    public final void init() {
        this.clearIcon = context.getResources()
                .getDrawable(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]
                        {}), context));
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Line breaks are removed by replacing the whole text; setText fires this callback
                // again, and that second pass finds no newline, so the recursion stops after one
                // level.
                if (s.toString().contains("\n")) {
                    String str = s.toString().replace("\n", "");
                    setText(str);
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(StringDecoder.decodeString(new byte[]{}, new byte[]
                                    {}));
                    imm.hideSoftInputFromWindow(ClearEditText.this.getWindowToken(), 0);
                }
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });

        updateClearIcon();
    }

    /**
     * Both branches replace all four compound drawables, so any left, top or bottom drawable set
     * elsewhere is dropped.
     */
    public final void updateClearIcon() {
        if (this.length() > 0) {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the Enter release is consumed here to hide the keyboard; the Enter press and every
        // other key go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(StringDecoder.decodeString(new byte[]{}, new byte[]
                                {}));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindowToken(), 0);
                }
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 在ACTION_UP的时候判定event.getX()
        if (clearIcon != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int posx = (int) event.getX();
                int posy = (int) event.getY();
                Rect rect = new Rect();
                this.getLocalVisibleRect(rect);
                // Narrows the visible rect to a full-height strip, as wide as the icon, at its
                // right edge.
                rect.left = rect.right - clearIcon.getIntrinsicWidth();
                // The 20 pixel shift moves the hit zone left: with right 300 and icon width 40 the
                // strip is 260 to 300, so taps from x 240 to 279 clear the text, while taps at 280
                // or more miss because Rect.contains excludes the right edge.
                if (rect.contains(posx + 20, posy)) {
                    setText("");
                }
            }
        }
        // The event always continues to the superclass, so a clearing tap still gets normal touch
        // handling.
        return super.onTouchEvent(event);
    }

}
