/*
 * Shows a tip dialog in one of two modes, a single confirm button or a cancel and confirm pair,
 * chosen by which constructor is used. The constructors only store text, mode and callbacks in
 * public fields. onCreateView inflates the layout, looks up each child view through ResUtil and
 * installs the cancel behaviour. setUiBeforeShow then reads the stored fields to toggle the button
 * layouts, fill in text and wire the clicks, so it needs the views that onCreateView assigned.
 * Double-button mode reports through TipsCallback and single-button mode through
 * TipsConfirmCallback.
 */
package com.obdeno.fxkernel.framework.view.common;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;
import com.obdeno.fxkernel.pack.StringDecoder;

public class TipsDialog extends BaseDialog<TipsDialog> {

    /**
     * 标题
     */
    public String title;
    /**
     * 提示内容
     */
    public String message;
    /**
     * 是否单按钮模式
     */
    public boolean singleButtonMode;

    /**
     * 取消按钮文字
     */
    public String cancelText;
    /**
     * 确定按钮文字
     */
    public String confirmText;

    /**
     * Read once in onCreateView and passed to setCancelable, so assigning it after the view is
     * created does not change the dialog.
     */
    public boolean cancelable;
    /**
     * 双按钮回调接口
     */
    public TipsCallback callback;
    /**
     * 单按钮回调接口
     */
    public TipsConfirmCallback confirmCallback;

    /**
     * 双按钮构造方法
     *
     * @param context
     * @param cancelable
     * @param message
     * @param callback
     */
    public TipsDialog(Context context, boolean cancelable, String message, TipsCallback callback) {
        super(context, false);
        singleButtonMode = false;
        this.cancelable = cancelable;
        this.callback = callback;
        this.message = message;
    }

    /**
     * 双按钮构造方法
     *
     * @param context
     * @param cancelable
     * @param message
     * @param cancelText
     * @param confirmText
     * @param sureCallback
     */
    public TipsDialog(Context context, boolean cancelable, String message, String cancelText, String confirmText, TipsCallback sureCallback) {
        super(context, false);
        singleButtonMode = false;
        this.cancelable = cancelable;
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.callback = sureCallback;
    }

    /**
     * 单按钮构造方法
     *
     * @param context
     * @param message
     * @param confirmCallback
     */
    public TipsDialog(Context context, String message, TipsConfirmCallback confirmCallback) {
        // Forced to false, so a back press cannot cancel a single-button dialog; callback also
        // stays null in this mode.
        super(context, false);
        cancelable = false;
        this.message = message;
        this.confirmCallback = confirmCallback;
        singleButtonMode = true;
    }


    /**
     * 标题
     */
    public TextView titleView;
    /**
     * 提示内容
     */
    public TextView messageView;

    /**
     * 取消按钮
     */
    public Button cancelButton;

    /**
     * 确定按钮
     */
    public Button confirmButton;

    /**
     * 标题
     */
    public LinearLayout titleLayout;

    /**
     * 双按钮布局
     */
    public LinearLayout doubleButtonLayout;
    /**
     * 单按钮布局
     */
    public LinearLayout singleButtonLayout;

    /**
     * 单按钮的按钮
     */
    public Button singleConfirmButton;

    @Override
    public View onCreateView() {
        // The layout and view IDs are resolved by name at runtime through ResUtil rather than
        // through R constants, and each lookup must find its view because setUiBeforeShow calls
        // methods on every field assigned here.
        View inflate = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext), null);

        titleLayout = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));

        titleView = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));

        messageView = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));

        cancelButton = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));

        confirmButton = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));

        doubleButtonLayout = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));

        singleButtonLayout = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));

        singleConfirmButton = inflate.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));

        // Applies the flag captured at construction, while touches outside are ignored whatever
        // the flag says.
        this.setCancelable(cancelable);

        this.setCanceledOnTouchOutside(false);


        // Fires only for a real cancel, such as the back key when cancelable is true; the button
        // handlers call dismiss(), which does not trigger this listener, so a cancel-button press
        // reports onCancel once, not twice.
        this.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                // In single-button mode callback is null, so a cancel reports nothing.
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforeShow() {

        // 根据是单按钮还是双按钮UI构建界面
        if (singleButtonMode) {
            doubleButtonLayout.setVisibility(View.GONE);
            singleButtonLayout.setVisibility(View.VISIBLE);
        } else {
            doubleButtonLayout.setVisibility(View.VISIBLE);
            singleButtonLayout.setVisibility(View.GONE);
        }

        // No constructor sets title, so the layout's own title text stays unless a caller assigns
        // the field before showing.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // Single-button mode always writes message, so a null or empty message clears the text;
        // double-button mode keeps the layout's default text when message is empty, for example ""
        // leaves it unchanged.
        if (singleButtonMode) {
            messageView.setText(message);
        } else {
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            }
        }


        // Only the constructor that takes button texts sets these; otherwise the layout's default
        // captions remain.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }

        //设置cancel按钮事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler closes the dialog first and then invokes its callback only if one
                // was supplied.
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        // 单按钮的按钮事件
        singleConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }
        });

        //设置sure按钮事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

    }


    /**
     * 双按钮回调
     */
    public interface TipsCallback {
        /**
         * Receives the confirm button press and both cancel paths, the cancel button and a
         * back-key cancel when cancelable is true.
         */
        void onConfirm();

        void onCancel();
    }

    /**
     * 单按钮回调接口
     */
    public interface TipsConfirmCallback {
        /**
         * Called only from the single confirm button, after the dialog is dismissed.
         */
        void onConfirm();
    }
}
