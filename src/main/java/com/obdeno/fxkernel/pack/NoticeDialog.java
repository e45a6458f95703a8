/*
 * Builds a white, rounded notice card in code: a message, a full-width confirm button and, when
 * the notice is cancelable, a close mark at the top end. onCreateView creates the views and
 * setUiBeforeShow wires them, so setUiBeforeShow must run after it because it uses closeView,
 * messageView and confirmButton. Every way of closing ends in dismiss(), and the dismiss listener
 * then calls onFinish if a listener was given.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;

/**
 * 公告弹窗：消息与确定按钮，可取消时带关闭区域，关闭后回调onFinish
 */
public class NoticeDialog extends BaseDialog<NoticeDialog> {
    /**
     * When false, back press, outside touch and the close mark are all disabled, so the confirm
     * button is the only way to close the notice.
     */
    public final boolean cancelable;
    public final String message;
    public final OnFinishListener listener;
    public TextView closeView;
    public TextView messageView;
    public Button confirmButton;

    /**
     * Defaults to a notice that cannot be cancelled.
     */
    public NoticeDialog(Activity activity, String message, OnFinishListener listener) {
        this(activity, false, message, listener);
    }

    public NoticeDialog(Activity activity, boolean cancelable, String message, OnFinishListener listener) {
        super(activity, false);
        this.cancelable = cancelable;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        // Sizes are written in dp and multiplied by density. At density 2.0 the padding is 32 px,
        // the corner radius 16 px and the minimum width 560 px.
        float density = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad / 2, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.setMinimumWidth((int) (280 * density));

        closeView = new TextView(mContext);
        closeView.setText("×");
        closeView.setTextSize(22);
        closeView.setTextColor(Color.DKGRAY);
        closeView.setGravity(Gravity.END);
        root.addView(closeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(mContext);
        messageView.setTextColor(Color.BLACK);
        messageView.setTextSize(15);
        messageView.setPadding(0, pad / 2, 0, pad);
        root.addView(messageView);

        confirmButton = new Button(mContext);
        confirmButton.setText("确定");
        root.addView(confirmButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void setUiBeforeShow() {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        // GONE rather than INVISIBLE, so the close row takes no space when the notice cannot be
        // cancelled.
        closeView.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        messageView.setText(message);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The close mark, the confirm button and back or outside cancel all lead to dismiss, so
        // onFinish fires whichever path closed the dialog. A null listener is skipped.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    /**
     * Callback that runs once the notice has been dismissed.
     */
    public interface OnFinishListener {
        void onFinish();
    }
}
