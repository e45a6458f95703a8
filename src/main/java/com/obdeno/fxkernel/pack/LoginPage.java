/*
 * Shows the account login screen inside an account dialog and sends the entered credentials to the
 * server. createContentView inflates the layout and binds every widget, so it must run before
 * setupViews, which dereferences them. setupViews clears and prefills the two fields from the
 * saved user record, then wires the kf entry, the saved-account dropdown, the icon swaps, the
 * password eye toggle, the back and find-password links and the remember box. A login tap trims
 * and checks the fields into the username and password fields, passes through
 * checkAgreementThenLogin, and doLogin posts a LoginRequest whose result goes to the host's
 * account handler. rememberPwd is shared by the checkbox, both agreement callbacks and that gate.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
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
import com.obdeno.fxkernel.core.own.account.user.User;
import com.obdeno.fxkernel.core.own.account.user.UserUtils;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.view.EditText.ClearEditText;
import com.obdeno.fxkernel.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.obdeno.fxkernel.framework.view.dialog.SlideExit.SlideBottomExit;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.x;

import java.util.LinkedList;

/**
 * Uses itself as LoadingPage's type argument, so the inherited chainable calls such as release
 * hand back a LoginPage.
 */
public class LoginPage extends LoadingPage<LoginPage> {

    public Button loginButton;
    public Button findPwdButton;
    public RelativeLayout cancelLayout;
    public ImageButton dropdownButton;
    public ImageButton eyeButton;
    public ImageView usernameIcon;
    public ImageView passwordIcon;
    public ClearEditText usernameEdit;
    public ClearEditText passwordEdit;
    /**
     * Filled only by the login button's click, trimmed; doLogin reads these rather than the edit
     * boxes, so both stay null until the first valid tap.
     */
    public String username;
    public String password;
    public RelativeLayout kfLayout;
    public CheckBox rememberBox;
    public RelativeLayout extraLayout;

    public View anchorView;
    public RelativeLayout backLayout;

    /**
     * A new popup is built on every dropdown click, and release frees only the one referenced
     * here.
     */
    public UserListPopup userRecordPopup;
    /**
     * Each of these dialog fields is dismissed if showing and then replaced on every click that
     * opens it, so at most one instance per field is kept.
     */
    public WebPageDialog findPwdDialog;
    public WebPageDialog kfWebDialog;
    public NoticeDialog phoneDialog;

    public TextView agreementTextView;

    /**
     * Reset to false on every setupViews call; the eye listener flips it and picks the input type
     * from the new value.
     */
    public boolean passwordVisible = false;
    /**
     * Mirrors the remember box and also decides whether login must first pass the agreement
     * dialog; setupViews does not reset it, so it carries over between showings.
     */
    public boolean rememberPwd = false;

    public LoginPage(AccountDialog controller, Activity activity) {
        super(controller, activity);
    }

    @Override
    public View createContentView() {
        // The layout and every view id below are looked up by resource name through ResUtil at
        // runtime, not through generated R constants.
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context), null);

        // findViewById infers each widget type from the field it is assigned to.
        loginButton = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        findPwdButton = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        dropdownButton = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        eyeButton = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        usernameIcon = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        passwordIcon = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        usernameEdit = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        passwordEdit = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        cancelLayout = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        kfLayout = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        rememberBox = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        agreementTextView = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{},
                new byte[]{}), context));
        anchorView = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));
        backLayout = view.findViewById(ResUtil.getID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));

        return view;
    }

    @Override
    public LoginPage release() {
        // The popup is released before the parent's release runs, and the field is nulled so a
        // second release call does not release it again.
        if (userRecordPopup != null) {
            userRecordPopup.release();
        }
        userRecordPopup = null;

        return super.release();
    }

    /**
     * Shows the loading state, then posts asynchronously; both onSuccess and onError hide it
     * before handing the result or exception to the host's account object under
     * TYPE_ACCOUNT_LOGIN.
     */
    public final void doLogin() {
        showLoading();
        LoginRequest loginRequest = new LoginRequest(username, password);
        x.http().post(loginRequest, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse result) {
                hideLoading();
                // The password captured on this page travels with the response because
                // handleResponseWithPwd takes it as an argument.
                hostView.getJHAccount().handleResponseWithPwd(LoginManager.TYPE_ACCOUNT_LOGIN, result, password);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideLoading();
                hostView.getJHAccount().onError(LoginManager.TYPE_ACCOUNT_LOGIN, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void setupViews() {

        usernameEdit.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        // Both fields are emptied first so text from an earlier showing is gone when no saved user
        // exists to prefill them.
        usernameEdit.getText().clear();
        passwordEdit.getText().clear();

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAndClear();
            }
        });

        // The kf entry is hidden only when both the kf value and the kf URL are empty; otherwise a
        // tap prefers the URL and falls back to the plain kf value.
        if (TextUtils.isEmpty(SDKData.getKf()) && TextUtils.isEmpty(SDKData.getKfUrl())) {
            kfLayout.setVisibility(View.GONE);
        } else {
            kfLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(SDKData.getKfUrl())) {
                        if (kfWebDialog != null && kfWebDialog.isShowing()) {
                            kfWebDialog.dismiss();
                        }
                        kfWebDialog = null;
                        kfWebDialog = new WebPageDialog(activity, StringDecoder.decodeString(new byte[]{},
                                new byte[]{}), SDKData.getKfUrl());
                        // Orientation is read from the system Resources configuration, not the
                        // activity's: landscape uses the drop-in and slide-left animations,
                        // anything else the bottom bounce and bottom slide.
                        if (Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            kfWebDialog.showAnim(new DropInBounceAnimation())
                                    .dismissAnim(new SlideOutLeftAnimator())
                                    .dimEnabled(true)
                                    .show();
                        } else {
                            kfWebDialog.showAnim(new BounceBottomEnter())
                                    .dismissAnim(new SlideBottomExit())
                                    .dimEnabled(true)
                                    .show();
                        }
                    } else {
                        if (phoneDialog != null && phoneDialog.isShowing()) {
                            phoneDialog.dismiss();
                        }
                        phoneDialog = null;
                        // Shows the kf value in a notice dialog whose finish callback does
                        // nothing.
                        phoneDialog = new NoticeDialog(activity, true, SDKData.getKf(), new NoticeDialog.OnFinishListener() {
                            @Override
                            public void onFinish() {

                            }
                        });
                        phoneDialog.show();
                    }
                }
            });
        }

        // LinkMovementMethod is what makes links inside the inherited agreementText react to taps.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTextView.setText(agreementText);

        // This inherited callback only syncs rememberPwd and the box to the user's choice; unlike
        // the callback in checkAgreementThenLogin it never starts a login.
        clickListener = new AgreementDialog.AgreementCallback() {
            @Override
            public void onRefuse() {
                rememberPwd = false;
                rememberBox.setChecked(rememberPwd);
            }

            @Override
            public void onAgree() {
                rememberPwd = true;
                rememberBox.setChecked(rememberPwd);
            }
        };

        // Prefill order: the last user if present, otherwise the first entry of the user record,
        // otherwise the fields stay empty. Both cursors are moved to the end of the inserted text.
        final User lastUser = UserUtils.getLastUser();
        LinkedList<User> userList = UserUtils.getUserRecord();
        if (lastUser != null) {
            usernameEdit.setText(lastUser.getUserName());
            passwordEdit.setText(lastUser.getUserPwd());
            usernameEdit.setSelection(usernameEdit.getText().length());
            passwordEdit.setSelection(passwordEdit.getText().length());
        } else if (userList != null && !userList.isEmpty()) {
            usernameEdit.setText(userList.getFirst().getUserName());
            passwordEdit.setText(userList.getFirst().getUserPwd());
            usernameEdit.setSelection(usernameEdit.getText().length());
            passwordEdit.setSelection(passwordEdit.getText().length());
        }

        dropdownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only when the user record is non-null and non-empty; the arrow
                // is turned 180 degrees while it is open.
                if (UserUtils.getUserRecord() != null && !UserUtils.getUserRecord().isEmpty()) {
                    dropdownButton.setRotation(180);
                    // The popup is sized to the anchor view's current width, which is zero if the
                    // anchor has not been laid out yet.
                    userRecordPopup = new UserListPopup(context, anchorView.getWidth(), UserUtils.getUserRecord(), new UserListPopup.OnUserSelectListener() {
                        @Override
                        public void onUserSelected(User user) {
                            usernameEdit.setText(user.getUserName());
                            passwordEdit.setText(user.getUserPwd());
                            usernameEdit.setSelection(usernameEdit.getText().length());
                            passwordEdit.setSelection(passwordEdit.getText().length());
                            anchorView.setBackgroundColor(Color.TRANSPARENT);
                        }

                        @Override
                        public void onDismiss() {
                            // If the record is empty when the popup closes, both fields are
                            // cleared; a null record leaves them as they are.
                            if (UserUtils.getUserRecord() != null && UserUtils.getUserRecord().isEmpty()) {
                                usernameEdit.getText().clear();
                                passwordEdit.getText().clear();
                            }
                            anchorView.setBackgroundColor(Color.TRANSPARENT);
                            // Rotating to 360 looks the same as 0, restoring the arrow's resting
                            // direction.
                            dropdownButton.setRotation(360);
                        }
                    });
                    anchorView.setBackgroundColor(Color.TRANSPARENT);
                    userRecordPopup.show(anchorView);
                }
            }
        });

        // Each field swaps its leading icon between two drawables as it gains and loses focus.
        usernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    usernameIcon.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                            context));
                } else {
                    usernameIcon.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                            context));
                }
            }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordIcon.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                            context));
                } else {
                    passwordIcon.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{},
                            new byte[]{}), context));
                }
            }
        });

        passwordVisible = false;
        // The eye icon is reset to match passwordVisible being false.
        eyeButton.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}), context));

        eyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, then sets the input type and icon from the new value: hidden
                // uses the password variation, shown uses the visible-password variation.
                if (passwordVisible) {
                    passwordVisible = false;
                } else {
                    passwordVisible = true;
                }
                if (!passwordVisible) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeButton.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                            context));
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyeButton.setImageResource(ResUtil.getDrawableID(StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                            context));
                }
                // Puts the cursor back at the end of the text after the input type change.
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back leaves this page for the host's register page.
                hostView.showRegisterPage();
            }
        });

        findPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or showing the find-password dialog is printed and
                // swallowed, so the click never propagates it.
                try {
                    if (findPwdDialog != null && findPwdDialog.isShowing()) {
                        findPwdDialog.dismiss();
                    }
                    findPwdDialog = null;
                    // The page URL comes from SDKData.getUserFindPwd, and the
                    // orientation-dependent animations match the kf dialog.
                    findPwdDialog = new WebPageDialog(activity, StringDecoder.decodeString(new byte[]{},
                            new byte[]{}), SDKData.getUserFindPwd());
                    if (Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        findPwdDialog.showAnim(new DropInBounceAnimation())
                                .dismissAnim(new SlideOutLeftAnimator())
                                .dimEnabled(true)
                                .show();
                    } else {
                        findPwdDialog.showAnim(new BounceBottomEnter())
                                .dismissAnim(new SlideBottomExit())
                                .dimEnabled(true)
                                .show();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        // The box is set before its listener is attached, so this initial setChecked triggers no
        // callback.
        rememberBox.setChecked(rememberPwd);
        rememberBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rememberPwd = true;
                } else {
                    rememberPwd = false;
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to empty and is rejected; for example "  ab "
                // becomes "ab".
                username = usernameEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                // The username is checked before the password; each failure shows its own tip and
                // returns before any agreement dialog or request.
                if (TextUtils.isEmpty(username)) {
                    showTips(StringDecoder.decodeString(new byte[]{},
                            new byte[]{}));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showTips(StringDecoder.decodeString(new byte[]{},
                            new byte[]{}));
                    return;
                }
                checkAgreementThenLogin();
            }
        });
    }

    // With the box unchecked, the dialog is shown first and login only runs once it is checked there
    public final void checkAgreementThenLogin() {
        // Refusing leaves rememberPwd false and sends nothing, so the next tap shows the dialog
        // again; once true, later taps go straight to doLogin.
        if (!rememberPwd) {
            showDialog(true, new AgreementDialog.AgreementCallback() {
                @Override
                public void onRefuse() {
                    rememberPwd = false;
                    rememberBox.setChecked(rememberPwd);
                }

                @Override
                public void onAgree() {
                    rememberPwd = true;
                    rememberBox.setChecked(rememberPwd);
                    doLogin();
                }
            });
        } else {
            doLogin();
        }
    }
}
