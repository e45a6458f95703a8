/*
 * A phone page that sends a verification code and then submits the phone and code as a
 * verification request, passing the response to the host's account object under
 * TYPE_BIND_REGISTER. createContentView looks up every widget in an inflated layout, and
 * setupViews, which needs those widgets, clears the inputs and attaches all listeners. The agreed
 * flag is shared by the checkbox, the agreement callbacks and submit, which asks for agreement
 * before registering if the flag is not set. A sixty-second countdown locks the send-code button
 * after a successful send and restores it when it ends, and release cancels it.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.view.EditText.ClearEditText;
import com.obdeno.fxkernel.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.obdeno.fxkernel.framework.view.dialog.SlideExit.SlideBottomExit;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.x;

public class PhoneLoginPage extends LoadingPage<PhoneLoginPage> {
    public RelativeLayout registerLayout;
    public ClearEditText phoneInput;
    public Button nextButton;
    public Button sendCodeButton;
    public ClearEditText codeInput;
    public CheckBox agreeCheckBox;
    /**
     * Kept in step with agreeCheckBox. submit reads it, and the checkbox listener and both
     * agreement callbacks write it.
     */
    public boolean agreed = false;
    public ImageView codeIcon;
    public ImageView phoneIcon;
    public RelativeLayout kefuLayout;
    public RelativeLayout extraLayout;

    /**
     * Set by the next button's handler just before submit, which passes them to register. The
     * send-code handler uses its own local phone instead.
     */
    public String phone;
    public String code;

    public TextView agreementTextView;

    public RelativeLayout agreementLayout;
    public ImageView clearIcon;

    /**
     * Kept so a repeated tap on the support area can dismiss the previous dialog before a new one
     * is built.
     */
    public NoticeDialog kefuDialog;

    public WebPageDialog kefuUrlDialog;
    public ImageButton kefuDialogButton;

    public PhoneLoginPage(AccountDialog hostView, Activity activity) {
        super(hostView, activity);
    }

    /**
     * Handler on the main looper. The countdown posts its button updates through it so they run on
     * the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Counts down 60 seconds in one-second ticks. With 59500 ms left, 59500 / 1000 gives 59, so
     * the label shows 59 followed by a suffix. onFinish restores the button.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(final long l) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendCodeButton.setText("" + l / 1000 + StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            });

        }

        @Override
        public void onFinish() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Undoes what sendCode's onSuccess changed: taps are allowed again, and the
                    // colour and background are reset.
                    sendCodeButton.setClickable(true);
                    sendCodeButton.setTextColor(context.getResources().getColor(ResUtil.getColorID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context)));
                    try {
                        // If the drawable cannot be resolved or set, the failure is only logged,
                        // and the text reset that follows still runs.
                        sendCodeButton.setBackgroundResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendCodeButton.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));

                    sendCodeButton.setTextSize(12);
                }
            });

        }
    };

    @Override
    public void setupViews() {
        // Both inputs are cleared each time the page is set up, so the phone and code fields start
        // empty.
        phoneInput.getText().clear();
        codeInput.getText().clear();
        registerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAndClear();
            }
        });

        // The support entry is hidden when neither a support text nor a support URL is configured.
        // If a URL exists, it opens in a web page dialog. Otherwise the text is shown in a
        // cancelable NoticeDialog whose finish callback does nothing.
        if (TextUtils.isEmpty(SDKData.getKf()) && TextUtils.isEmpty(SDKData.getKfUrl())) {
            kefuLayout.setVisibility(View.GONE);
        } else {
            kefuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击客服
                    if (!TextUtils.isEmpty(SDKData.getKfUrl())) {
                        if (kefuUrlDialog != null && kefuUrlDialog.isShowing()) {
                            kefuUrlDialog.dismiss();
                        }
                        kefuUrlDialog = null;
                        kefuUrlDialog = new WebPageDialog(activity, StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getKfUrl());
                        // Picks the animation pair from the system orientation at the moment of
                        // the tap: a drop-in bounce with a slide-out-left exit in landscape,
                        // otherwise a bottom bounce-in with a slide-out-bottom exit.
                        if (Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            //转为横屏
                            kefuUrlDialog
                                    .showAnim(new DropInBounceAnimation())
                                    .dismissAnim(new SlideOutLeftAnimator())
                                    .dimEnabled(true)
                                    .show();

                        } else {
                            //正常竖屏
                            kefuUrlDialog
                                    .showAnim(new BounceBottomEnter())
                                    .dismissAnim(new SlideBottomExit())
                                    .dimEnabled(true)
                                    .show();

                        }

                    } else {
                        if (kefuDialog != null && kefuDialog.isShowing()) {
                            kefuDialog.dismiss();
                        }
                        kefuDialog = null;
                        kefuDialog = new NoticeDialog(activity,
                                true, SDKData.getKf(),
                                new NoticeDialog.OnFinishListener() {
                                    @Override
                                    public void onFinish() {

                                    }
                                });
                        kefuDialog.show();
                    }
                }
            });
        }

        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTextView.setText(agreementText);
        // Assigned to the inherited clickListener. Both choices keep agreed and the checkbox in
        // step but do not register.
        clickListener = new AgreementDialog.AgreementCallback() {
            @Override
            public void onRefuse() {
                agreed = false;
                agreeCheckBox.setChecked(agreed);

            }

            @Override
            public void onAgree() {
                agreed = true;
                agreeCheckBox.setChecked(agreed);
            }
        };
        // Requests a numeric keyboard for the phone field.
        phoneInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        // Gaining or losing focus on phoneInput switches the codeIcon image between two drawables.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    codeIcon.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
                } else {
                    codeIcon.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
                }
            }
        });

        codeInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    phoneIcon.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
                } else {
                    phoneIcon.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
                }
            }
        });

        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the agreement row calls hostView.showLoginPanel.
                hostView.showLoginPanel();
            }
        });
        // The checkbox starts from the stored flag, so setting the page up again keeps an earlier
        // choice.
        agreeCheckBox.setChecked(agreed);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                agreed = b;
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty number is rejected here. The trimmed value goes straight to
                // sendCode and is not stored in the phone field.
                String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showTips(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }
                sendCode(phone);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both fields are trimmed and checked in order, and the handler stops with a tip
                // at the first empty one. submit runs only when both are filled.
                phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showTips(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }

                code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showTips(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }

                submit();
            }
        });

    }

    /**
     * If agreed is false, an agreement dialog is shown, and register runs only from its onAgree;
     * refusing just clears the flag and the checkbox. If agreed is already true, register runs at
     * once.
     */
    public final void submit() {
        if (!agreed) {
            showDialog(true, new AgreementDialog.AgreementCallback() {
                @Override
                public void onRefuse() {
                    agreed = false;
                    agreeCheckBox.setChecked(agreed);

                }

                @Override
                public void onAgree() {
                    agreed = true;
                    agreeCheckBox.setChecked(agreed);
                    register(phone, code);
                }
            });
        } else {
            register(phone, code);
        }
    }


    @Override
    public View createContentView() {
        // Inflates the layout and resolves each widget by resource name through ResUtil. Some
        // lookups resolve against activity and others against context.
        final View rootView = LayoutInflater.from(context).inflate(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context), null);

        nextButton = rootView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        sendCodeButton = rootView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));

        codeIcon = rootView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        phoneIcon = rootView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));

        phoneInput = rootView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        codeInput = rootView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));

        registerLayout = rootView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        agreeCheckBox = rootView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        agreementTextView = rootView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        agreementLayout = rootView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        kefuLayout = rootView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        clearIcon = rootView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        kefuDialogButton = rootView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));

        return rootView;
    }


    /**
     * Shows the loading state and posts the phone and code as a VerifyRequestParam. On success or
     * error it hides loading first, then hands the response or the throwable to the host's account
     * object under LoginManager.TYPE_BIND_REGISTER.
     */
    public final void register(final String phone, String code) {
        super.showLoading();
        VerifyRequestParam verifyRequestParam = new VerifyRequestParam(phone, code);
        x.http().post(verifyRequestParam, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse jfResponse) {
                //获取成功
                hideLoading();
                hostView.getJHAccount().handleResponse(LoginManager.TYPE_BIND_REGISTER, jfResponse);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                hideLoading();
                hostView.getJHAccount().onError(LoginManager.TYPE_BIND_REGISTER, throwable);

            }

            // Cancellation and the finished callback do nothing, so loading is hidden only through
            // onSuccess or onError.
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public PhoneLoginPage release() {

        // Stops the countdown so it no longer posts updates to sendCodeButton after the page is
        // released.
        countDownTimer.cancel();

        return super.release();
    }

    /**
     * On success it shows the server's msg, starts the countdown, and makes the button transparent
     * and not clickable until the countdown's onFinish restores it.
     */
    public final void sendCode(String phone) {
        super.showLoading();
        SendCodeParam sendCodeParam = new SendCodeParam(phone);
        x.http().post(sendCodeParam, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse jfResponse) {
                //获取成功
                hideLoading();
                showTips(jfResponse.msg);
                countDownTimer.start();
                sendCodeButton.setBackgroundColor(Color.TRANSPARENT);
                sendCodeButton.setClickable(false);
                sendCodeButton.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, new byte[]{})));

                sendCodeButton.setTextSize(12);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                hideLoading();
                // An ApiException carries the server's own message, which is shown as is. Any
                // other failure shows a fixed tip.
                if (throwable instanceof ApiException) {
                    showTips(((ApiException) throwable).getServerMsg());
                } else {
                    showTips(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
