/*
 * A modal two-button dialog. showExit builds it with a bottom-bounce entry, a zoom-out exit and a
 * dimmed background. onCreateView inflates a layout found by resource name and binds the two
 * buttons. setUiBeforeShow then wires them so that each click first dismisses the dialog and then
 * calls the matching ExitCallback method. Neither the back key nor a touch outside closes it.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;
import com.obdeno.fxkernel.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.obdeno.fxkernel.framework.view.dialog.ZoomExit.ZoomOutExit;

public class ExitDialog extends BaseDialog<ExitDialog> {
    public ExitCallback callback;
    public Button exitButton;
    public Button continueButton;

    public interface ExitCallback {
        void onExit();

        void toContinue();
    }

    public ExitDialog(Activity context, ExitCallback callback) {
        super(context, false);
        this.callback = callback;
    }

    public static void showExit(Activity context, ExitCallback callback) {
        new ExitDialog(context, callback)
                .showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public View onCreateView() {
        // The layout and view IDs are resolved by name at runtime through ResUtil rather than
        // through compiled R constants.
        View view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID( StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext), null);
        exitButton = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},
                new byte[]{}), mContext));//找到控件
        continueButton = view.findViewById(ResUtil.getID( StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
         return view;
    }

    @Override
    public void setUiBeforeShow() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal starts before the callback, so the dialog is already closing when
                // toContinue runs.
                dismiss();
                // The callback may be null, and a click then only closes the dialog.
                if (callback != null) {
                    callback.toContinue();
                }
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onExit();
                }
            }
        });
    }
}
