/*
 * Runs one dialog that switches between several account panels inside a single inflated layout: a
 * main account page, phone binding, a two-step phone change, real-name submission and a password
 * reset reached through the bound phone. Each show method sets the title, toggles panel visibility
 * and reattaches click listeners. Each button handler trims its inputs, stops blank ones with a
 * tip, then posts a request object through x.http(). On success, the send-code methods start one
 * of four 60-second CountDownTimer fields that lock their button and later restore it. The bind,
 * change and real-name methods instead update mUserPhone or mUserRealName and redraw the main
 * page, and dismiss cancels all four timers before closing.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.core.own.account.user.UserUtils;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.utils.SizeUtils;
import com.obdeno.fxkernel.framework.view.EditText.ClearEditText;
import com.obdeno.fxkernel.framework.view.common.ViewUtils;
import com.obdeno.fxkernel.framework.view.dialog.BaseDialog;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.x;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseDialog with itself as the type argument. The view fields below are null until
 * onCreateView fills them, so every show and request method depends on it having run first. No
 * navigation stack is kept: every back button rebuilds the main page from the three account
 * strings.
 */
public class AccountSecurityDialog extends BaseDialog<AccountSecurityDialog> {

    /**
     * View references found by resource name in onCreateView. Their roles come from how the show
     * methods use them rather than from their names; for example, showPhoneView shows
     * panelNewPassword and reads etPhone and etPhoneCode, and showRealNameView shows
     * layoutVerifyPhone.
     */
    public RelativeLayout layoutBack;
    public RelativeLayout layoutClose;
    public TextView tvTitle;
    public LinearLayout layoutAccount;
    public TextView tvUserName;
    public TextView tvPhoneNumber;
    public RelativeLayout layoutPhoneBound;
    public RelativeLayout layoutPhone;
    public TextView tvChangePhone;
    public ImageView ivPhoneArrow;
    public ImageView ivQrCode;
    public TextView tvRealName;
    public RelativeLayout layoutRealNameEntry;
    public ImageView ivRealNameArrow;
    public ImageView ivCheckbox;
    public RelativeLayout panelOldPhone;
    public ClearEditText etOldPassword;
    public ClearEditText etUserName;
    public EditText etPhoneInput;
    public Button btnSendCode;
    public Button btnCancelCode;
    public RelativeLayout panelNewPassword;
    public ClearEditText etPasswordConfirm;
    public ClearEditText etConfirmPassword;
    public ImageView etNewPassword;
    public ImageView ivEye;
    public RelativeLayout panelVerifyCode;
    public ClearEditText etVerifyCode;
    public ClearEditText etNewPhone;
    public Button btnNext;
    public Button btnSendVerify;
    public RelativeLayout layoutVerifyPhone;
    public ClearEditText etIdNumber;
    public Button btnVerifyUser;
    public Button btnOk;
    public Button btnConfirm;
    public Button btnSendRealCode;
    public RelativeLayout panelRealName;
    public ClearEditText etPhone;
    public ClearEditText etPhoneCode;
    public Button btnSubmitPhone;

    /**
     * Account state from the constructor. mUserPhone and mUserRealName are rewritten after a
     * successful bind, phone change or real-name call, and showBindPhoneView reads all three each
     * time it runs, so whether the phone or real name is empty decides which rows stay tappable.
     */
    public Activity activity;
    /**
     * Tied to the main looper so the timer callbacks below can post their button updates onto the
     * UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public String mUserName;
    public String mUserPhone;
    public String mUserRealName;

    /**
     * Only stores its arguments; no view work happens here because the widgets do not exist until
     * onCreateView. The log call writes the received real name after a decoded prefix under a
     * decoded tag.
     */
    public AccountSecurityDialog(Activity activity, String userName, String phone, String realName) {
        super(activity, false);
        this.activity = activity;
        this.mUserName = userName;
        this.mUserPhone = phone;
        this.mUserRealName = realName;
        Log.e(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}) + this.mUserRealName);
    }

    @Override
    public View onCreateView() {
        // Inflates the layout whose name ResUtil resolves at runtime, using mContext, while the id
        // lookups below resolve names through activity. If findViewById finds no view for an id,
        // that field stays null and the first later call on it throws NullPointerException.
        View viewRoot = View.inflate(mContext, ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext), null);
        layoutBack = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        layoutClose = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        tvTitle = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        layoutAccount = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        tvUserName = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        tvPhoneNumber = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        tvRealName = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        layoutPhoneBound = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        layoutPhone = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        layoutRealNameEntry = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        ivPhoneArrow = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        tvChangePhone = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        ivRealNameArrow = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        panelRealName = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        btnSendRealCode = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        btnVerifyUser = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        ivEye = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        ivCheckbox = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        etUserName = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        etPasswordConfirm = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        panelNewPassword = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        btnSubmitPhone = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        btnOk = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        ivQrCode = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        etNewPassword = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        etPhone = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        etPhoneCode = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        layoutVerifyPhone = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        btnConfirm = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        etIdNumber = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        etConfirmPassword = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        panelOldPhone = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        etPhoneInput = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        etOldPassword = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        btnCancelCode = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        btnSendCode = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        panelVerifyCode = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        etVerifyCode = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        etNewPhone = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        btnNext = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        btnSendVerify = viewRoot.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        // The returned root becomes the dialog content; setUiBeforeShow and every show method rely
        // on all lookups above having been done.
        return viewRoot;
    }

    @Override
    public void setUiBeforeShow() {
        // Taps outside the dialog do not close it, but setCancelable(true) still lets the back key
        // cancel it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // The close button goes through the overridden dismiss, so any running countdown is
        // stopped before the dialog closes.
        layoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Every opening starts on the main account page, whatever panel was showing before.
        showBindPhoneView();
    }

    //账号信息主页面
    public final void showBindPhoneView() {
        // Hides the back arrow and all six other panels so only layoutAccount remains. Other show
        // methods hide only some panels and rely on this full reset having run before them. Called
        // on open, from every back button, and after each successful bind, phone change, real-name
        // or password-reset request.
        layoutBack.setVisibility(View.GONE);
        tvTitle.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        panelOldPhone.setVisibility(View.GONE);
        panelVerifyCode.setVisibility(View.GONE);
        layoutAccount.setVisibility(View.VISIBLE);
        panelRealName.setVisibility(View.GONE);
        panelNewPassword.setVisibility(View.GONE);
        layoutVerifyPhone.setVisibility(View.GONE);

        tvUserName.setText(mUserName);
        // The bound-phone row leads to the password reset: with no phone on record it only shows a
        // tip, otherwise it opens showVerifyUserView.
        layoutPhoneBound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mUserPhone)) {
                    ViewUtils.sdkShowTips(activity, StringDecoder.decodeString(new byte[]{}, new byte[]{}));

                } else {
                    showVerifyUserView();
                }
            }
        });


        // With a phone on record, the number is shown, the arrow is swapped for the change link
        // and the row is made non-clickable, so a change must go through the link to
        // showOldPhoneView. Without one, tapping the row opens showPhoneView to bind a number.
        if (!TextUtils.isEmpty(mUserPhone)) {
            //有手机号码
            tvPhoneNumber.setText(mUserPhone);
            ivPhoneArrow.setVisibility(View.GONE);
            tvChangePhone.setVisibility(View.VISIBLE);
            layoutPhone.setClickable(false);
            tvChangePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOldPhoneView();
                }
            });
        } else {
            layoutPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPhoneView();
                }
            });
            tvChangePhone.setVisibility(View.GONE);
            ivPhoneArrow.setVisibility(View.VISIBLE);
        }//手机号码

        // A known real name is moved to the row's right edge with a 12dp right margin, taking the
        // place of the hidden arrow, and the row stops taking taps. With no real name, tapping the
        // row opens showRealNameView.
        if (!TextUtils.isEmpty(mUserRealName)) {
            //有实名信息
            tvRealName.setText(mUserRealName);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvRealName.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, 0, SizeUtils.dp2px(12.0F), 0);
            ivRealNameArrow.setVisibility(View.GONE);
            layoutRealNameEntry.setClickable(false);

        } else {
            layoutRealNameEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRealNameView();
                }
            });
            ivRealNameArrow.setVisibility(View.VISIBLE);
        }//实名信息
    }

    //绑定手机页面
    public final void showPhoneView() {
        // Binding form for an account with no phone. Back returns to the main page without keeping
        // what was typed in any field state here.
        layoutBack.setVisibility(View.VISIBLE);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBindPhoneView();
            }
        });
        tvTitle.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        panelOldPhone.setVisibility(View.GONE);
        panelVerifyCode.setVisibility(View.GONE);
        panelNewPassword.setVisibility(View.VISIBLE);
        panelRealName.setVisibility(View.GONE);
        layoutAccount.setVisibility(View.GONE);
        layoutVerifyPhone.setVisibility(View.GONE);

        // setRawInputType brings up a numeric keyboard without changing how the text is shown;
        // only the phone field gets the Done action.
        etPhone.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        etPhone.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etPhoneCode.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        //发送验证码
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // btnOk requests a code for the trimmed number; an empty or spaces-only entry
                // stops at a tip before any request is sent.
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }
                sendBindCode(phone);
            }
        });

        btnSubmitPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit needs both a number and a code. The number is read again at this point,
                // so if it was edited after the code was sent, the edited number goes out with the
                // code.
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }
                String code = etPhoneCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }
                bindPhone(phone, code);
            }
        });
    }

    //发送手机验证码
    public final void sendBindCode(String tell) {
        // Posts a BindCodeParam for the given number. On success the server message is shown and
        // timerResend locks btnOk until its 60 seconds run out; on failure the button stays usable
        // for another try.
        BindCodeParam param = new BindCodeParam(tell);
        x.http().post(param, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse response) {
                ViewUtils.sdkShowTips(mContext, response.msg);
                //验证码发送成功，开始倒计时
                timerResend.start();
                // Colour 0 is fully transparent, which clears the button background; timerResend's
                // onFinish puts a drawable back. Making it unclickable also stops a second start
                // of the same timer during the countdown.
                btnOk.setBackgroundColor(0);
                btnOk.setClickable(false);
                btnOk.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                btnOk.setTextSize(9);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // A ServerException shows the server's own message; any other throwable shows one
                // fixed decoded tip. The same split is used by every request method below.
                if (throwable instanceof ServerException) {
                    ServerException e = (ServerException) throwable;
                    ViewUtils.sdkShowTips(mContext, e.getServerMsg());
                } else {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }

            }

            // Cancellation and completion need no handling here; all feedback comes from onSuccess
            // and onError.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //绑定手机号
    public final void bindPhone(final String tell, String code) {
        BindVerifyParam param = new BindVerifyParam(tell, code);
        x.http().post(param, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse response) {
                // Sets the SDK phone-bound flag before updating local state and the screen.
                SDKData.setPhoneBind(true);
                ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                // The normalized number is stored before the redraw, so showBindPhoneView now
                // takes its with-phone branch and shows the number and change link.
                mUserPhone = normalizeText(tell);
                showBindPhoneView();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (throwable instanceof ServerException) {
                    ServerException e = (ServerException) throwable;
                    ViewUtils.sdkShowTips(mContext, e.getServerMsg());
                } else {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //实名认证界面
    public final void showRealNameView() {
        // Real-name form shown in layoutVerifyPhone. It hides only panelRealName, layoutAccount
        // and panelNewPassword, which is enough because it opens only from the main page, where
        // the other panels are already hidden.
        layoutBack.setVisibility(View.VISIBLE);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBindPhoneView();
            }
        });
        tvTitle.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        layoutVerifyPhone.setVisibility(View.VISIBLE);
        panelRealName.setVisibility(View.GONE);
        layoutAccount.setVisibility(View.GONE);
        panelNewPassword.setVisibility(View.GONE);

        // Done on the second field ends input there.
        etConfirmPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        //提交实名信息
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The etIdNumber text becomes the first verifyRealName argument and the
                // etConfirmPassword text the second. Both must be non-blank after trimming, which
                // also keeps the later substring(0, 1) from failing on an empty string.
                String name = etIdNumber.getText().toString().trim();
                String password = etConfirmPassword.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }
                verifyRealName(name, password);
            }
        });

    }

    //输入新密码确定修改
    public final void resetPassword(String idCard, String newPassword) {
        // Posts the two values as a ResetVerifyParam, in the order given by showVerifyUserView's
        // submit button.
        ResetVerifyParam param = new ResetVerifyParam(idCard, newPassword);
        x.http().post(param, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse response) {
                try {
                    // response.data is parsed as JSON and the string under a decoded key is saved,
                    // through UserUtils, as the password for the current SDK user name. Invalid
                    // JSON or a missing key throws JSONException: it is caught below, a tip is
                    // shown and the form stays open.
                    JSONObject object = new JSONObject(response.data);
                    String newPass = object.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    UserUtils.updateSDKUserPwd(SDKData.getSdkUserName(), newPass);
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    showBindPhoneView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (throwable instanceof ServerException) {
                    ServerException e = (ServerException) throwable;
                    ViewUtils.sdkShowTips(mContext, e.getServerMsg());
                } else {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //输入手机号码界面
    public final void showPhoneVerifyView(final String newPhone) {
        // Second step of a phone change, reached only after verifyOldPhoneCode succeeds. The
        // argument is captured by the btnSendVerify handler below. Back returns to the main page,
        // so a new change has to start again from the first step.
        layoutBack.setVisibility(View.VISIBLE);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBindPhoneView();
            }
        });
        tvTitle.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        panelOldPhone.setVisibility(View.GONE);
        panelVerifyCode.setVisibility(View.VISIBLE);
        panelRealName.setVisibility(View.GONE);
        layoutAccount.setVisibility(View.GONE);
        layoutVerifyPhone.setVisibility(View.GONE);

        // etVerifyCode gets the numeric keyboard and Done; etNewPhone only the numeric keyboard.
        etVerifyCode.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        etVerifyCode.setImeOptions(EditorInfo.IME_ACTION_DONE);

        etNewPhone.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // btnNext sends the trimmed etVerifyCode text to sendNewPhoneCode, which locks
                // btnNext through timerPhoneCode on success.
                String code = etVerifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }
                sendNewPhoneCode(code);
            }
        });
        btnSendVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values go to changePhone by position: etVerifyCode text as newTell, the
                // captured argument as oldTell and etNewPhone text as code. Both fields must be
                // non-blank.
                String verifyCode = etVerifyCode.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }
                String password = etNewPhone.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }
                changePhone(verifyCode, newPhone, password);

            }
        });
    }

    //发送验证码
    public final void sendNewPhoneCode(String tell) {
        // Posts an UnbindRequestParam with the given text. On success it shows the server message
        // and locks btnNext for 60 seconds through timerPhoneCode.
        UnbindRequestParam param = new UnbindRequestParam(tell);
        x.http().post(param, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse response) {
                ViewUtils.sdkShowTips(mContext, response.msg);
                timerPhoneCode.start();
                btnNext.setBackgroundColor(0);
                btnNext.setClickable(false);
                // The same lock styling as the other send-code methods; timerPhoneCode's onFinish
                // restores clicks, colour, background and label.
                btnNext.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                btnNext.setTextSize(9);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (throwable instanceof ServerException) {
                    ServerException e = (ServerException) throwable;
                    ViewUtils.sdkShowTips(mContext, e.getServerMsg());
                } else {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //发送修改手机号
    public final void changePhone(final String newTell, String oldTell, String code) {
        // Posts a ChangePhoneParam built from the three arguments in the same order.
        ChangePhoneParam param = new ChangePhoneParam(newTell, oldTell, code);
        x.http().post(param, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse response) {
                ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                // mUserPhone becomes the normalized first argument, and the main page and any
                // later showOldPhoneView opening read it from there.
                mUserPhone = normalizeText(newTell);
                showBindPhoneView();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (throwable instanceof ServerException) {
                    ServerException e = (ServerException) throwable;
                    ViewUtils.sdkShowTips(mContext, e.getServerMsg());
                } else {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    //向已绑定的手机发送验证码
    public final void sendOldPhoneCode() {
        // Takes no number. DelBindCodeParam is built without arguments, and the phone shown in
        // showOldPhoneView is only checked for blankness. Success locks btnCancelCode through
        // timerVerify.
        DelBindCodeParam param = new DelBindCodeParam();
        x.http().post(param, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse response) {
                //验证码发送成功，开始倒计时
                ViewUtils.sdkShowTips(mContext, response.msg);
                timerVerify.start();
                btnCancelCode.setBackgroundColor(0);
                btnCancelCode.setClickable(false);
                btnCancelCode.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                btnCancelCode.setTextSize(9);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (throwable instanceof ServerException) {
                    ServerException e = (ServerException) throwable;
                    ViewUtils.sdkShowTips(mContext, e.getServerMsg());
                } else {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //提交原手机的验证码
    public final void verifyOldPhoneCode(final String password) {
        // Posts the entered code as an UnbindVerifyParam. On success it shows a tip and opens
        // showPhoneVerifyView with that same code as its argument; on failure the first step stays
        // on screen for another try.
        UnbindVerifyParam unbindVerifyParam = new UnbindVerifyParam(password);
        x.http().post(unbindVerifyParam, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse response) {
                ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                showPhoneVerifyView(password);

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (throwable instanceof ServerException) {
                    ServerException e = (ServerException) throwable;
                    ViewUtils.sdkShowTips(mContext, e.getServerMsg());
                } else {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //原手机验证码界面
    public final void showOldPhoneView() {
        // First step of a phone change, opened from the change link on the main page, which
        // appears only when mUserPhone is non-empty.
        layoutBack.setVisibility(View.VISIBLE);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBindPhoneView();
            }
        });
        tvTitle.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        panelOldPhone.setVisibility(View.VISIBLE);
        panelVerifyCode.setVisibility(View.GONE);
        panelRealName.setVisibility(View.GONE);
        layoutAccount.setVisibility(View.GONE);
        layoutVerifyPhone.setVisibility(View.GONE);

        etPhoneInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        etPhoneInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // The field is refilled from mUserPhone on every opening, so it reflects any earlier
        // change, and it is disabled so it cannot be edited here.
        etPhoneInput.setText(mUserPhone);
        etPhoneInput.setEnabled(false);
        etOldPassword.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        btnCancelCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because this page opens only with a non-empty mUserPhone, this check trips only
                // if the stored phone is whitespace.
                if (TextUtils.isEmpty(etPhoneInput.getText().toString().trim())) {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }
                sendOldPhoneCode();
            }
        });

        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etPhoneInput.getText().toString().trim())) {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }
                // The etOldPassword text is submitted as the code received on the bound phone; it
                // must be non-blank.
                String code = etOldPassword.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }
                verifyOldPhoneCode(code);
            }
        });
    }

    //验证码短信
    public final void sendResetCode(String userphone) {
        // Posts a ResetCodeParam for the account text from showVerifyUserView. On success it locks
        // btnVerifyUser through timerSendCode, and on failure the button stays active.
        ResetCodeParam resetCodeParam = new ResetCodeParam(userphone);
        x.http().post(resetCodeParam, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse response) {
                //验证码发送成功，开始倒计时
                ViewUtils.sdkShowTips(mContext, response.msg);
                timerSendCode.start();
                btnVerifyUser.setBackgroundColor(0);
                btnVerifyUser.setClickable(false);
                btnVerifyUser.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                btnVerifyUser.setTextSize(9);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (throwable instanceof ServerException) {
                    ServerException e = (ServerException) throwable;
                    ViewUtils.sdkShowTips(mContext, e.getServerMsg());
                } else {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //实名信息
    public final void verifyRealName(final String realName, final String idCard) {
        VerifyCodeParam param = new VerifyCodeParam(realName, idCard);
        x.http().post(param, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse response) {
                // Sets the SDK verified flag before updating the local name.
                SDKData.setSdkUserIsVerify(true);
                ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                // The stored name is the first character of the submitted text plus a decoded
                // suffix, so the main page shows a shortened form. For input "Xy" the value is "X"
                // followed by that suffix.
                String temp = realName.substring(0, 1) + StringDecoder.decodeString(new byte[]{}, new byte[]{});
                mUserRealName = temp;
                showBindPhoneView();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (throwable instanceof ServerException) {
                    ServerException e = (ServerException) throwable;
                    ViewUtils.sdkShowTips(mContext, e.getServerMsg());
                } else {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    //校验账号并修改密码界面
    public final void showVerifyUserView() {
        // Password-reset form in panelRealName, opened from the bound-phone row only when a phone
        // is on record. Back returns to the main page.
        layoutBack.setVisibility(View.VISIBLE);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBindPhoneView();
            }
        });
        tvTitle.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), activity));
        panelOldPhone.setVisibility(View.GONE);
        panelVerifyCode.setVisibility(View.GONE);
        panelRealName.setVisibility(View.VISIBLE);
        layoutAccount.setVisibility(View.GONE);
        panelNewPassword.setVisibility(View.GONE);
        layoutVerifyPhone.setVisibility(View.GONE);

        // Text keyboard with the URI variation, since this field holds the account value prefilled
        // from mUserName rather than digits. It stays editable, and its trimmed text is what both
        // buttons send.
        etUserName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        etUserName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etUserName.setText(mUserName);
        etPasswordConfirm.setRawInputType(InputType.TYPE_CLASS_NUMBER);


        btnVerifyUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // btnVerifyUser requests a code for the current field text, which is not
                // necessarily the prefilled mUserName.
                String phone = etUserName.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }
                sendResetCode(phone);
            }
        });
        btnSendRealCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = etUserName.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }
                // The numeric etPasswordConfirm text goes to resetPassword as the second argument,
                // after the account field text.
                String code = etPasswordConfirm.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ViewUtils.sdkShowTips(mContext, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }
                resetPassword(phone, code);
            }
        });
    }

    private static String normalizeText(String text) {
        // Runs String.replaceAll with a decoded pattern and replacement. The pattern is read as a
        // regular expression, and a null text would throw NullPointerException. Applied to the
        // number before it is stored in mUserPhone.
        return text.replaceAll(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
    }

    //倒计时类
    public CountDownTimer timerSendCode = new CountDownTimer(60000, 1000) {

        // Counts down 60 seconds, ticking about once a second. Each tick shows whole seconds left
        // followed by a decoded suffix; for example, 59400 ms / 1000 gives 59.
        @Override
        public void onTick(final long millisUntilFinished) {
            // Posting through mainHandler keeps the text change on the UI thread, whichever looper
            // delivers the tick.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    btnVerifyUser.setText(String.valueOf(millisUntilFinished / 1000) + StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            });
        }

        @Override
        public void onFinish() {
            // Undoes the lock set by sendResetCode's success: clicks, text colour, background
            // drawable, label and size. The drawable lookup is wrapped so a failure there is only
            // printed and the label and size are still restored.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    btnVerifyUser.setClickable(true);
                    btnVerifyUser.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                    try {
                        btnVerifyUser.setBackgroundResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    btnVerifyUser.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
                    // setTextSize(float) uses sp, so the button keeps 9 sp both during and after
                    // the countdown.
                    btnVerifyUser.setTextSize(9);
                }
            });
        }
    };

    //倒计时类
    public CountDownTimer timerResend = new CountDownTimer(60000, 1000) {

        // Same countdown for btnOk, started by sendBindCode's success.
        @Override
        public void onTick(final long millisUntilFinished) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    btnOk.setText(String.valueOf(millisUntilFinished / 1000) + StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            });
        }

        @Override
        public void onFinish() {
            // Restores btnOk in the same order as timerSendCode, with its own colour, drawable and
            // label lookups.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    btnOk.setClickable(true);
                    btnOk.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                    try {
                        btnOk.setBackgroundResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    btnOk.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
                    btnOk.setTextSize(9);
                }
            });
        }
    };

    //倒计时类
    public CountDownTimer timerVerify = new CountDownTimer(60000, 1000) {

        // Same countdown for btnCancelCode, started by sendOldPhoneCode's success.
        @Override
        public void onTick(final long millisUntilFinished) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    btnCancelCode.setText(String.valueOf(millisUntilFinished / 1000) + StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            });
        }

        @Override
        public void onFinish() {
            // Restores btnCancelCode so another code can be requested for the bound phone.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    btnCancelCode.setClickable(true);
                    btnCancelCode.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                    try {
                        btnCancelCode.setBackgroundResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    btnCancelCode.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
                    btnCancelCode.setTextSize(9);
                }
            });
        }
    };

    //倒计时类
    public CountDownTimer timerPhoneCode = new CountDownTimer(60 * 1000, 1000) {

        // 60 * 1000 is the same 60000 ms as the other timers. This one drives btnNext and is
        // started by sendNewPhoneCode.
        @Override
        public void onTick(final long millisUntilFinished) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    btnNext.setText(String.valueOf(millisUntilFinished / 1000) + StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            });
        }

        @Override
        public void onFinish() {
            // Restores btnNext so another code can be requested in the second change step.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    btnNext.setClickable(true);
                    btnNext.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                    try {
                        btnNext.setBackgroundResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    btnNext.setText(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), mContext));
                    btnNext.setTextSize(9);
                }
            });
        }
    };

    @Override
    public void dismiss() {
        // Cancels all four timers before closing, so no pending tick or finish posts into the
        // views of a dismissed dialog. Calling cancel on a timer that was never started does
        // nothing.
        timerSendCode.cancel();
        timerResend.cancel();
        timerVerify.cancel();
        timerPhoneCode.cancel();
        super.dismiss();
    }
}
