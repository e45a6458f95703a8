/*
 * Shows a dialog that binds a phone number to the current SDK user in two server steps.
 * requestVerifyCode posts a BindCodeParam and, on success, locks the send button behind a
 * 60-second countdown; bindPhone then posts a BindVerifyParam with the entered phone and code.
 * onCreateView looks up the views by resource name, setUiBeforeShow wires their clicks to onClick,
 * and onClick checks the trimmed input before starting either request. A successful bind records
 * the flag and normalized number in SDKData, dismisses the dialog and notifies the ResultListener,
 * while closing or cancelling reports onCancel instead.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.view.EditText.ClearEditText;
import com.obdeno.fxkernel.framework.view.common.ViewUtils;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;
import com.obdeno.fxkernel.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.obdeno.fxkernel.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.x;

/**
 * 手机绑定UI
 */
public class PhoneBindDialog extends BaseDialog<PhoneBindDialog> implements View.OnClickListener {

    public RelativeLayout closeLayout;
    public Button confirmButton;
    public EditText phoneEditText;
    public ClearEditText codeEditText;
    public Button sendCodeButton;

    /**
     * When false, the back key can't cancel the dialog and the close area is hidden;
     * setUiBeforeShow reads this value.
     */
    public boolean cancelable = false;
    public ResultListener listener;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs for 60 seconds and ticks once a second; it is started only after a verify code is sent
     * and is cancelled in dismiss.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        public void onFinish() {

            // Restores the send button so a new code can be requested. A failing drawable lookup
            // is printed and skipped, so the text and size are still reset.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendCodeButton.setClickable(true);
                    sendCodeButton.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[] {}, new byte[] {})));

                    try {
                        sendCodeButton.setBackgroundResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), mContext));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    sendCodeButton.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), mContext));
                    sendCodeButton.setTextSize(9f);
                }
            });

        }

        // Each update is posted to the main-looper handler, so the button changes on the UI
        // thread. Example: 59400 ms left gives 59400 / 1000 = 59, followed by the StringDecoder
        // suffix.
        public void onTick(final long millisUntilFinished) {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + StringDecoder.decodeString(new byte[] {}, new byte[] {}));
                }
            });
        }
    };

    public PhoneBindDialog(Activity context, boolean cancelable, ResultListener listener) {
        super(context, false);
        this.cancelable = cancelable;
        this.listener = listener;
    }

    /**
     * Creates the dialog and shows it with a bounce-from-bottom entrance, a zoom-out exit and a
     * dimmed background.
     */
    public static void show(Activity context, boolean cancelable, ResultListener listener) {

        new PhoneBindDialog(context, cancelable, listener).showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
    }

    /**
     * On success, the SDKData flag and number are set before the dialog is dismissed, and the
     * listener is called last, after the dialog has closed. The cancel and finish callbacks do
     * nothing.
     */
    public final void bindPhone(final String phone, String code) {
        BindVerifyParam bindVerifyParam = new BindVerifyParam(phone, code);

        x.http().post(bindVerifyParam, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {

                // A ServerException carries the server's own message; any other failure shows a
                // fixed tip.
                if (error instanceof ServerException) {
                    ViewUtils.sdkShowTips(mContext, ((ServerException) error).getServerMsg());
                } else {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[] {}, new byte[] {}));
                }

            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(JFResponse response) {
                SDKData.setPhoneBind(true);

                ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[] {}, new byte[] {}));

                // Stores the phone passed to bindPhone after stripFormatting, not the raw field
                // text.
                SDKData.setPhoneNumber(normalizePhoneNumber(phone));
                PhoneBindDialog.this.dismiss();

                if (listener != null) {
                    listener.onBindSuccess();
                }
            }
        });
    }

    public static String normalizePhoneNumber(String paramString) {
        return stripFormatting(paramString);
    }

    /**
     * Replaces every match of the first StringDecoder value, used as a regex, with the second. A
     * null argument throws, but onClick only passes trimmed field text.
     */
    public static String stripFormatting(String paramString) {
        return paramString.replaceAll(StringDecoder.decodeString(new byte[] {}, new byte[] {}), StringDecoder.decodeString(new byte[] {}, new byte[] {}));
    }

    public final void requestVerifyCode(String phone) {
        BindCodeParam bindCodeParam = new BindCodeParam(phone);

        x.http().post(bindCodeParam, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {

                if (error instanceof ServerException) {
                    ViewUtils.sdkShowTips(mContext, ((ServerException) error).getServerMsg());
                } else {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[] {}, new byte[] {}));
                }

            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(JFResponse response) {
                // The button is locked only after success: its background is cleared to color 0
                // and clicks stay disabled until the timer's onFinish restores them.
                ViewUtils.sdkShowTips(mContext, response.msg);
                countDownTimer.start();
                sendCodeButton.setBackgroundColor(0);
                sendCodeButton.setClickable(false);
                sendCodeButton.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[] {}, new byte[] {})));
                sendCodeButton.setTextSize(9f);
            }
        });
    }

    /**
     * Cancelling first stops pending ticks and onFinish from updating a dialog that is closing.
     * Plain dismiss does not fire the OnCancelListener, so no onCancel is sent from here.
     */
    @Override
    public void dismiss() {
        countDownTimer.cancel();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {

        // Closing reports onCancel here itself, because dismiss does not fire the cancel listener
        // set in setUiBeforeShow.
        if (v.getId() == closeLayout.getId()) {
            this.dismiss();

            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == sendCodeButton.getId()) {
            //发送验证码
            String phone = phoneEditText.getText().toString().trim();

            // An empty phone shows a tip and sends no request.
            if (TextUtils.isEmpty(phone)) {
                ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[] {}, new byte[] {}));
                return;
            }

            requestVerifyCode(phone);
        } else if (v.getId() == confirmButton.getId()) {
            String phone = phoneEditText.getText().toString().trim();

            // The phone is checked before the code, so only the tip for the first empty field is
            // shown; bindPhone runs only when both fields are non-empty.
            if (TextUtils.isEmpty(phone)) {
                ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[] {}, new byte[] {}));
                return;
            }
            String code = codeEditText.getText().toString().trim();

            if (TextUtils.isEmpty(code)) {
                ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[] {}, new byte[] {}));
                return;
            }

            bindPhone(phone, code);
        }
    }

    @Override
    public View onCreateView() {
        // The layout and every view ID are resolved by name through ResUtil against mContext. The
        // view fields stay null until this runs, and setUiBeforeShow dereferences them.
        View view = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), mContext), null);

        closeLayout = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), mContext));
        confirmButton = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), mContext));
        phoneEditText = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), mContext));
        codeEditText = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), mContext));
        sendCodeButton = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[] {}, new byte[] {}), mContext));

        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // Touching outside never closes the dialog; only the back key can cancel it, and only when
        // cancelable is true.
        setCanceledOnTouchOutside(false);

        if (cancelable) {
            setCancelable(true);
            closeLayout.setVisibility(View.VISIBLE);
        } else {
            setCancelable(false);
            closeLayout.setVisibility(View.GONE);
        }

        // 点击事件
        closeLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        // Fires when the dialog is cancelled with the back key, so the listener also gets onCancel
        // on that path.
        setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });


    }


    /**
     * Receives the outcome: onBindSuccess after a server-confirmed bind, and onCancel when the
     * user closes or cancels the dialog.
     */
    public interface ResultListener {

        public void onBindSuccess();

        public void onCancel();
    }
}
