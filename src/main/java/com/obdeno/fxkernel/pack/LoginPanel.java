/*
 * Drives a sign-up screen that registers an account from an account name and password, prefilling
 * both with generated credentials stored in SDKData. createContentView inflates the layout and
 * binds the widgets; setupViews then wires the listeners, clears and refills the inputs, and
 * resets the error-tip flag, so the widget fields are null until createContentView has run. A
 * login-button tap trims and validates the inputs into account and password, checks the agreement
 * flag in onLoginClick, and posts the request in requestLogin. On success, the generated
 * credentials are cleared from SDKData once they have been used, and a save-image dialog opens;
 * the response reaches the host's account handler only when that dialog finishes.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.content.res.Resources;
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
import com.obdeno.fxkernel.framework.view.common.ViewUtils;
import com.obdeno.fxkernel.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.obdeno.fxkernel.framework.view.dialog.SlideExit.SlideBottomExit;
import com.obdeno.fxkernel.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.x;

/**
 * The type argument is this class itself, so the overridden release returns the result of
 * super.release() as a LoginPanel.
 */
public class LoginPanel extends LoadingPage<LoginPanel> {
    public RelativeLayout backLayout;
    public Button loginButton;
    public RelativeLayout loginLayout;
    public ImageView accountIcon;
    public ImageView passwordIcon;
    public ClearEditText accountInput;
    public ClearEditText passwordInput;
    public RelativeLayout agreementLayout;
    public RelativeLayout serviceLayout;
    public NoticeDialog serviceDialog;
    public CheckBox agreeCheckBox;
    public TextView agreementTextView;
    public WebPageDialog webServiceDialog;
    /**
     * Trimmed input captured on each login-button tap. requestLogin and the save-image dialog read
     * these fields rather than the text fields, so they always hold the values of the latest
     * submitted attempt.
     */
    public String account;
    public String password;
    /**
     * While true, registration errors are shown as tips. A server-side error also sets it to
     * false, so the next failure goes to the host's account handler instead. setupViews sets it
     * back to true.
     */
    public boolean canShowTips = true;
    /**
     * Released and set to null in release before the base class releases.
     */
    public UserListPopup pendingTask;
    public ImageButton passwordToggle;
    /**
     * Starts true, but setupViews sets it to false along with the hidden-password input type, so
     * the field begins masked. The toggle button flips it.
     */
    public boolean passwordVisible = true;
    public SaveImageDialog saveImageDialog;
    /**
     * Whether the user accepted the agreement. The checkbox change listener and every agreement
     * callback keep it in step with agreeCheckBox.
     */
    public boolean agreed = false;

    public LoginPanel(AccountDialog actualView, Activity context) {
        super(actualView, context);
    }

    @Override
    public View createContentView() {
        // Views are resolved by resource name through ResUtil. setupViews dereferences every field
        // assigned here, so it must run after this method.
        View contentView = LayoutInflater.from(this.context).inflate(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.context), null);
        this.loginButton = contentView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.context));
        this.backLayout = contentView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.context));
        this.loginLayout = contentView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.context));
        this.accountIcon = contentView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.context));
        this.passwordIcon = contentView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.context));
        this.accountInput = contentView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.context));
        this.passwordInput = contentView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.context));
        this.agreementLayout = contentView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.context));
        this.serviceLayout = contentView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.activity));
        this.agreeCheckBox = contentView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.context));
        this.agreementTextView = contentView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.context));
        this.passwordToggle = contentView.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.context));
        return contentView;
    }

    /**
     * Replaces any showing save-image dialog with a new one built from the current account and
     * password. The callback runs when that dialog finishes, which is how requestLogin delays
     * handing on the response.
     */
    public final void showSaveImageDialog(SaveImageDialog.FinishCallback callback) {
        if (this.saveImageDialog != null && this.saveImageDialog.isShowing()) {
            this.saveImageDialog.dismiss();
        }
        this.saveImageDialog = null;
        this.saveImageDialog = new SaveImageDialog(this.activity, this.account, this.password, callback);
        this.saveImageDialog.showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
    }

    @Override
    public LoginPanel release() {
        // Releases the popup before the base class releases. Setting it to null makes a second
        // release call skip it.
        if (this.pendingTask != null) {
            this.pendingTask.release();
        }
        this.pendingTask = null;
        return super.release();
    }

    /**
     * Posts a RegisterParam built from the fields captured on the button tap. Both the success and
     * error branches hide the loading indicator, because onFinished does nothing.
     */
    public final void requestLogin() {
        showLoading();
        RegisterParam param = new RegisterParam(this.account, this.password);
        x.http().post(param, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(final JFResponse response) {
                LoginPanel.this.hideLoading();
                // Generated credentials are no longer offered once they have been used.
                if ((!TextUtils.isEmpty(LoginPanel.this.account) || !TextUtils.isEmpty(SDKData.getRandomUserName())) && LoginPanel.this.account.equals(SDKData.getRandomUserName())) {
                    SDKData.setRandomUserName("");
                }
                if ((!TextUtils.isEmpty(LoginPanel.this.password) || !TextUtils.isEmpty(SDKData.getRandomUserPwd())) && LoginPanel.this.password.equals(SDKData.getRandomUserPwd())) {
                    SDKData.setRandomUserPwd("");
                }
                // The response and the submitted password go to the account handler with the
                // register type only after the user finishes the save-image dialog.
                LoginPanel.this.showSaveImageDialog(new SaveImageDialog.FinishCallback() {
                    @Override
                    public void onFinish() {
                        LoginPanel.this.hostView.getJHAccount().handleResponseWithPwd(LoginManager.TYPE_REGISTER, response, LoginPanel.this.password);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LoginPanel.this.hideLoading();
                // With tips enabled, a ServerException shows the server's message, or a fallback
                // tip when that message is empty. It then clears both inputs and turns tips off.
                // Any other error only shows a tip and leaves the flag set. Once tips are off, the
                // error goes straight to the account handler.
                if (LoginPanel.this.canShowTips) {
                    if (throwable instanceof ServerException) {
                        ServerException exception = (ServerException) throwable;
                        if (TextUtils.isEmpty(exception.getServerMsg())) {
                            ViewUtils.sdkShowTips(LoginPanel.this.activity, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                        } else {
                            ViewUtils.sdkShowTips(LoginPanel.this.activity, exception.getServerMsg());
                        }
                        // Clearing the inputs makes the user enter credentials again. The
                        // generated values stored in SDKData are not touched here.
                        LoginPanel.this.accountInput.getText().clear();
                        LoginPanel.this.passwordInput.getText().clear();
                        LoginPanel.this.canShowTips = false;
                        return;
                    }
                    ViewUtils.sdkShowTips(LoginPanel.this.activity, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    return;
                }
                LoginPanel.this.hostView.getJHAccount().onError(LoginManager.TYPE_REGISTER, throwable);
            }

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Generates a name or password only where SDKData holds none. Repeated calls therefore reuse
     * the same generated pair until a successful registration with it clears the stored values.
     * The cursor is placed at the end of each field.
     */
    public final void fillRandomAccount() {
        if (TextUtils.isEmpty(SDKData.getRandomUserName())) {
            SDKData.setRandomUserName(RandomAccountGenerator.generateUserName());
        }
        if (TextUtils.isEmpty(SDKData.getRandomUserPwd())) {
            SDKData.setRandomUserPwd(RandomAccountGenerator.generatePassword());
        }
        this.accountInput.setText(SDKData.getRandomUserName());
        this.accountInput.setSelection(this.accountInput.getText().length());
        this.passwordInput.setText(SDKData.getRandomUserPwd());
        this.passwordInput.setSelection(this.passwordInput.getText().length());
    }

    /**
     * If the user has not agreed, the agreement dialog opens, and registration starts only when
     * the user agrees. Refusing unchecks the box and sends nothing.
     */
    public final void onLoginClick() {
        if (!this.agreed) {
            showDialog(true, new AgreementDialog.AgreementCallback() {
                @Override
                public void onRefuse() {
                    LoginPanel.this.agreed = false;
                    LoginPanel.this.agreeCheckBox.setChecked(LoginPanel.this.agreed);
                }

                @Override
                public void onAgree() {
                    LoginPanel.this.agreed = true;
                    LoginPanel.this.agreeCheckBox.setChecked(LoginPanel.this.agreed);
                    LoginPanel.this.requestLogin();
                }
            });
        } else {
            requestLogin();
        }
    }

    @Override
    public void setupViews() {
        this.accountInput.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        // Both inputs are emptied here and refilled from SDKData at the end of this method.
        this.accountInput.getText().clear();
        this.passwordInput.getText().clear();
        this.agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPanel.this.dismissAndClear();
            }
        });
        // The service entry is shown only when SDKData holds a service text or a service URL;
        // otherwise it is hidden. On a tap, a URL takes precedence and opens a web page dialog.
        // Without a URL, the text is shown in a notice dialog.
        if (!TextUtils.isEmpty(SDKData.getKf()) || !TextUtils.isEmpty(SDKData.getKfUrl())) {
            this.serviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(SDKData.getKfUrl())) {
                        // A dialog that is still showing is dismissed before a new one replaces
                        // it, so at most one service web dialog is referenced at a time.
                        if (LoginPanel.this.webServiceDialog != null && LoginPanel.this.webServiceDialog.isShowing()) {
                            LoginPanel.this.webServiceDialog.dismiss();
                        }
                        LoginPanel.this.webServiceDialog = null;
                        LoginPanel.this.webServiceDialog = new WebPageDialog(LoginPanel.this.activity, StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getKfUrl());
                        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, which selects the
                        // drop-in and slide-left animations. Portrait uses the bottom enter and
                        // exit animations.
                        if (Resources.getSystem().getConfiguration().orientation == 2) {
                            LoginPanel.this.webServiceDialog.showAnim(new DropInBounceAnimation()).dismissAnim(new SlideOutLeftAnimator()).dimEnabled(true).show();
                            return;
                        } else {
                            LoginPanel.this.webServiceDialog.showAnim(new BounceBottomEnter()).dismissAnim(new SlideBottomExit()).dimEnabled(true).show();
                            return;
                        }
                    }
                    // Same replace-then-show pattern as the web dialog, here for the text-only
                    // service notice, whose finish listener does nothing.
                    if (LoginPanel.this.serviceDialog != null && LoginPanel.this.serviceDialog.isShowing()) {
                        LoginPanel.this.serviceDialog.dismiss();
                    }
                    LoginPanel.this.serviceDialog = null;
                    LoginPanel.this.serviceDialog = new NoticeDialog(LoginPanel.this.activity, true, SDKData.getKf(), new NoticeDialog.OnFinishListener() {
                        @Override
                        public void onFinish() {
                        }
                    });
                    LoginPanel.this.serviceDialog.show();
                }
            });
        } else {
            this.serviceLayout.setVisibility(View.GONE);
        }
        this.agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        this.agreementTextView.setText(this.agreementText);
        // Unlike the callback passed in onLoginClick, this one only records the choice and keeps
        // the checkbox in sync. It does not start registration.
        this.clickListener = new AgreementDialog.AgreementCallback() {
            @Override
            public void onRefuse() {
                LoginPanel.this.agreed = false;
                LoginPanel.this.agreeCheckBox.setChecked(LoginPanel.this.agreed);
            }

            @Override
            public void onAgree() {
                LoginPanel.this.agreed = true;
                LoginPanel.this.agreeCheckBox.setChecked(LoginPanel.this.agreed);
            }
        };
        // Swaps the account icon between focused and unfocused drawables as focus enters and
        // leaves the field.
        this.accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LoginPanel.this.accountIcon.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), LoginPanel.this.context));
                } else {
                    LoginPanel.this.accountIcon.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), LoginPanel.this.context));
                }
            }
        });
        // Same focus-driven icon swap for the password field.
        this.passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LoginPanel.this.passwordIcon.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), LoginPanel.this.context));
                } else {
                    LoginPanel.this.passwordIcon.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), LoginPanel.this.context));
                }
            }
        });
        // 129: hidden password text, 145: visible password text
        this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Forced to false so that it matches the masked input type set just above. This overrides
        // the field's initial true.
        this.passwordVisible = false;
        this.passwordToggle.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.context));
        this.passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag first, then applies the matching input type and toggle icon. A
                // visible password uses the visible-password variation.
                if (LoginPanel.this.passwordVisible) {
                    LoginPanel.this.passwordVisible = false;
                } else {
                    LoginPanel.this.passwordVisible = true;
                }
                if (!LoginPanel.this.passwordVisible) {
                    LoginPanel.this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    LoginPanel.this.passwordToggle.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), LoginPanel.this.context));
                } else {
                    LoginPanel.this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    LoginPanel.this.passwordToggle.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), LoginPanel.this.context));
                }
                // Puts the cursor back at the end of the text after the input type changes.
                LoginPanel.this.passwordInput.setSelection(LoginPanel.this.passwordInput.getText().length());
            }
        });
        // The box is set before the listener is attached, so this initial state does not pass
        // through the listener.
        this.agreeCheckBox.setChecked(this.agreed);
        this.agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every checkbox change, including setChecked calls from the agreement callbacks,
                // updates agreed.
                if (isChecked) {
                    LoginPanel.this.agreed = true;
                } else {
                    LoginPanel.this.agreed = false;
                }
            }
        });
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so whitespace-only input counts as empty and shows the
                // matching tip. The account is checked first, so an empty account hides a missing
                // password.
                LoginPanel.this.account = LoginPanel.this.accountInput.getText().toString().trim();
                LoginPanel.this.password = LoginPanel.this.passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(LoginPanel.this.account)) {
                    LoginPanel.this.showTips(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                } else if (TextUtils.isEmpty(LoginPanel.this.password)) {
                    LoginPanel.this.showTips(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                } else {
                    LoginPanel.this.onLoginClick();
                }
            }
        });
        // Switches the host to its login page.
        this.loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPanel.this.hostView.showLoginPage();
            }
        });
        // Switches the host to its phone page.
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPanel.this.hostView.showPhonePage();
            }
        });
        // With no stored generated name, fillRandomAccount creates a new pair. Otherwise the
        // stored pair is shown as it is, so the same generated credentials come back each time
        // until a registration with them succeeds.
        if (TextUtils.isEmpty(SDKData.getRandomUserName())) {
            fillRandomAccount();
        } else {
            this.accountInput.setText(SDKData.getRandomUserName());
            this.accountInput.setSelection(this.accountInput.getText().length());
            this.passwordInput.setText(SDKData.getRandomUserPwd());
            this.passwordInput.setSelection(this.passwordInput.getText().length());
        }
        // Re-enables error tips each time the screen is set up, undoing the switch to the host's
        // error handler made after a server-side error.
        this.canShowTips = true;
    }
}
