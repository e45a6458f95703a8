/*
 * Tip dialog that shows either a plain message or a styled builder, in one of two modes chosen at
 * construction. In cancelable mode the user can close it through the close area, back key or an
 * outside touch. In non-cancelable mode only the confirm button shows, which posts an empty
 * ExitResult on the default Bus, and a timer posts the same result after ten seconds. Every
 * dismissal calls the finish callback, and dismiss clears the pending timer. The static show
 * helpers build the dialog with a Tada entrance, a ZoomOutExit exit and a dimmed background.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.view.common.ViewUtils;
import com.obdeno.fxkernel.framework.view.dialog.Attention.Tada;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;
import com.obdeno.fxkernel.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.obdeno.fxkernel.framework.xbus.Bus;

public class TipDialog extends BaseDialog<TipDialog> {

    public TextView messageView;
    public RelativeLayout closeLayout;
    public SpannableStringBuilder messageBuilder;
    public String message;
    public Button confirmButton;
    public FinishCallback callback;
    public boolean cancelable = false;
    /**
     * Bound to the main looper; it carries the delayed exit post so dismiss can cancel it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public TipDialog(Activity activity, SpannableStringBuilder messageBuilder) {
        super(activity, false);
        this.messageBuilder = messageBuilder;
    }

    public TipDialog(Activity activity, String message) {
        super(activity, false);
        this.message = message;
    }

    public TipDialog(Activity activity, String message, boolean cancelable, FinishCallback callback) {
        super(activity, false);
        this.cancelable = cancelable;
        this.message = message;
        this.callback = callback;
    }

    public static void show(Activity activity, SpannableStringBuilder messageBuilder) {
        new TipDialog(activity, messageBuilder).showAnim(new Tada()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
    }

    public static void show(Activity activity, String message) {
        new TipDialog(activity, message).showAnim(new Tada()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
    }

    public static void show(Activity activity, String message, boolean cancelable, TipDialog.FinishCallback callback) {
        new TipDialog(activity, message, cancelable, callback).showAnim(new Tada()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
    }

    @Override
    public void dismiss() {
        // Passing null removes every pending callback and message on this handler, which cancels
        // the ten-second exit if the dialog closes first.
        mainHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext), null);
        messageView = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        closeLayout = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        confirmButton = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // The two modes are mirror images: cancelable shows the close area and hides the confirm
        // button, and non-cancelable does the reverse, so each mode has exactly one visible
        // control.
        if (cancelable) {
            setCanceledOnTouchOutside(true);
            setCancelable(true);
            closeLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
        } else {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            closeLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        }
        // A non-empty plain message wins over the builder; if both are empty the message view
        // keeps whatever text the layout gives it.
        if (TextUtils.isEmpty(message)) {
            if (!TextUtils.isEmpty(messageBuilder)) {
                messageView.setText(messageBuilder);
            }
        } else {
            messageView.setText(message);
        }
        // Runs on every dismissal, whether from the close area, back key, outside touch or a
        // dismiss call, and a null callback is skipped.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts the exit event; it does not dismiss the dialog, so closing is left to
                // whoever handles ExitResult on the bus.
                Bus.getDefault().post(ExitResult.createEmpty());
            }
        });
        // In non-cancelable mode a tip is shown at once, and 10000 ms later the same exit event
        // goes out, unless dismiss has already removed the pending post.
        if (!cancelable) {
            ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bus.getDefault().post(ExitResult.createEmpty());
                }
            }, 10000);
        }

    }

    public interface FinishCallback {
        /**
         * 结束后回调处理
         */
        void onFinish();
    }
}
