/*
 * Two-button confirmation dialog built on BaseDialog. onCreateView inflates a layout looked up by
 * name through ResUtil and binds the container and both buttons; setUiBeforeShow then wires the
 * clicks, so it relies on onCreateView having run. The cancel button and the back key call
 * onCancel, the confirm button calls onConfirm, and both buttons then dismiss.
 */
package com.obdeno.fxkernel.framework.view.common;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;
import com.obdeno.fxkernel.pack.StringDecoder;

public class ConfirmDialog extends BaseDialog<ConfirmDialog> {

    /**
     * Public and mutable, so it can be replaced or cleared after construction; every call site
     * checks it for null.
     */
    public ConfirmDialog.ConfirmCallback listener;
    public LinearLayout container;
    public Button cancelButton;
    public Button confirmButton;

    public ConfirmDialog(Context context, ConfirmCallback callback) {
        super(context, false);
        this.listener = callback;
    }

    @Override
    public View onCreateView() {
        // ResUtil returns 0 for unknown names: inflating layout 0 throws, and an id of 0 leaves
        // the bound field null.
        View inflate = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext), null);
        container = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        cancelButton = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        confirmButton = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
        // The back key cancels but a touch outside does not, so this listener fires only for the
        // back key or an explicit cancel().
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener!=null){
                    listener.onCancel();
                }
            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforeShow() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onCancel();
                }
                // dismiss does not fire the cancel listener, so onCancel runs exactly once per
                // click.
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    /**
     * Exactly one method runs per user action: onConfirm for the confirm button, onCancel for the
     * cancel button or the back key.
     */
    public interface ConfirmCallback{
        void onCancel();
        void onConfirm();
    }

}
