/*
 * Runs a game SDK's login flow. It picks between an auto-login dialog for the last saved user and
 * an account dialog, turns the server's login response into a User and SDK-wide state, and reports
 * the result as login or switch events on the event bus. login and switchAccount set the activity
 * and the static isSwitching flag, which decides whether a result is posted as a switch or a login
 * event. handleResponseWithPwd is the central path: it builds and stores the user, sends analytics
 * events and closes the dialog that made the request. It then passes the JSON to
 * handleLoginSuccess for notices, identity verification, pay events and age-limit checks. The
 * account, auto-login and notice dialogs are each dismissed and nulled before a new one replaces
 * them.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.obdeno.fxkernel.core.api.JFSdkApi;
import com.obdeno.fxkernel.core.api.callback.JFVerifyAgeLimitListener;
import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.core.own.account.user.User;
import com.obdeno.fxkernel.core.own.account.user.UserUtils;
import com.obdeno.fxkernel.core.own.event.JFExitEv;
import com.obdeno.fxkernel.core.own.event.JFLoginEv;
import com.obdeno.fxkernel.core.own.event.JFLogoutEv;
import com.obdeno.fxkernel.core.own.event.JFSwitchEv;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.core.sdk.ads.JFAds;
import com.obdeno.fxkernel.framework.utils.DialogUtils;
import com.obdeno.fxkernel.framework.view.common.TipsDialog;
import com.obdeno.fxkernel.framework.view.common.ViewUtils;
import com.obdeno.fxkernel.framework.view.dialog.BounceEnter.BounceBottomEnter;
import com.obdeno.fxkernel.framework.view.dialog.FadeEnter.FadeEnter;
import com.obdeno.fxkernel.framework.view.dialog.FadeExit.FadeExit;
import com.obdeno.fxkernel.framework.view.dialog.ZoomExit.ZoomOutExit;
import com.obdeno.fxkernel.framework.xbus.Bus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    /**
     * Login type codes for handleResponseWithPwd, also sent as strings in analytics events.
     * Failures on TYPE_LOGIN, the auto-login path, fall back to the account dialog, while the
     * other types report failure through postLoginFailure.
     */
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_ACCOUNT_LOGIN = 2;
    public static final int TYPE_REGISTER = 3;
    public static final int TYPE_BIND_REGISTER = 4;
    /**
     * Hosts every dialog and tip this class shows. login and switchAccount set it and dismissAll
     * nulls it, so one of the first two must run before anything that shows UI.
     */
    public Activity activity;

    /**
     * Set only after a response parses; handleLoginSuccess turns it into the open-user payload of
     * success events.
     */
    public User currentUser;
    public AccountDialog loginDialog;
    public LoginLoadingDialog autoLoginDialog;

    // true while the current flow is an account switch rather than a first login
    public static boolean isSwitching = false;

    public NoticeDialog noticeDialog;


    /**
     * Posts failure code 103 as a switch or login event, chosen by isSwitching, before clearing
     * the flag. The order matters because clearing first would always post a login event. During a
     * switch it also runs the age-limit check with no callback.
     */
    public void cancelLogin() {
        if (isSwitching) {
            Bus.getDefault().post(JFSwitchEv.getFail(103, StringDecoder.decodeString(new byte[]{}, new byte[]{})));
            DialogUtils.checkLoginAgeLimit(null);
        } else {
            Bus.getDefault().post(JFLoginEv.getFail(103, StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        }
        isSwitching = false;
        dismissLoginDialog();
    }

    /**
     * Nulls the field even when the dialog is already hidden, so the next showAccountDialog always
     * builds a fresh instance.
     */
    public final void dismissLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;
    }

    /**
     * Marks the flow as a switch before the dialog opens, so results coming from that dialog are
     * posted as JFSwitchEv. A switch always uses the account dialog, never auto-login.
     */
    public void switchAccount(Activity activity) {
        this.activity = activity;
        isSwitching = true;
        showAccountDialog();
    }

    public final void postLoginSuccess(String openUser) {
        if (isSwitching) {
            Bus.getDefault().post(JFSwitchEv.getSucc(openUser));
        } else {
            Bus.getDefault().post(JFLoginEv.getSucc(openUser));
        }
    }

    /**
     * Captures the open-user string once, then runs the post-login steps in order: notices,
     * verification (given a callback that posts success), pay events and, for a verified user, the
     * age-limit data. It finishes by clearing the switch flag and the logout flag, so the next
     * login call may try auto-login again.
     */
    public final void handleLoginSuccess(JSONObject json) {
        String openUser = UserUtils.toOpenUser(currentUser);
        showNotices(json);
        // checkAgeVerify may set the verified flag to false, and both checks below read that flag,
        // so this call must come first.
        checkAgeVerify(json,  () -> postLoginSuccess(openUser));
        reportPayEvents(json);
        // Stays false if the parsing below throws, so a verified user still gets a direct success
        // post.
        boolean checkLoginAgeLogin = false;
        if (SDKData.isSdkUserIsVerify()) {
            // All four values are read before any is stored, so one missing or non-numeric field
            // stores none of them and skips checkLoginAgeLimit.
            try {
                int age = json.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                int legalHoliday = json.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                int noLoginTime = json.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                long nextLoginTime = json.getLong(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                SDKData.setSdkUserAge(age);
                SDKData.setHolidays(legalHoliday);
                SDKData.setMinAge(noLoginTime);
                SDKData.setLoginTime(nextLoginTime);
                checkLoginAgeLogin = DialogUtils.checkLoginAgeLimit(() -> postLoginSuccess(openUser));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When checkLoginAgeLimit returns true, posting is left to the callback it was given. When
        // the user is not verified, nothing is posted here and the listener given to
        // checkAgeVerify is the remaining route.
        if (SDKData.isSdkUserIsVerify() && !checkLoginAgeLogin) {
            postLoginSuccess(openUser);
        }
        this.isSwitching = false;
        SDKData.setIsDoLogout(false);
    }

    /**
     * Closes both login dialogs and drops the activity; the notice dialog is left as it is.
     */
    public void dismissAll() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;
        activity = null;
        if (autoLoginDialog != null && autoLoginDialog.isShowing()) {
            autoLoginDialog.dismiss();
        }
        autoLoginDialog = null;
    }

    /**
     * Passes no password, so of the four login types only bind-register can still store one, taken
     * from the server response.
     */
    public void handleResponse(int loginType, JFResponse response) {
        handleResponseWithPwd(loginType, response, null);
    }

    /**
     * A response state of 0 means failure: TYPE_LOGIN falls back to the account dialog, while the
     * other types post code 101 with the server message. User id, name and token are required, and
     * getString throws when any is missing, which sends control to the catch block.
     */
    public void handleResponseWithPwd(int loginType, JFResponse response, String password) {
        try {
            if (response.state == 0) {
                if (loginType == TYPE_LOGIN) {
                    dismissAutoLogin();
                    showAccountDialog();
                } else {
                    postLoginFailure(101, response.msg);
                }
                return;
            }
            JSONObject json = new JSONObject(response.data);
            String userId = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            String userName = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            String userToken = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            }
            // Defaults to true when the field is absent. It selects the sdkGameAddiction argument
            // and, for bind-register, whether a register or a login event is reported.
            boolean isNewUser = true;
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                isNewUser = StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
            }
            JFSdkApi.getInstance().sdkGameAddiction(this.activity, isNewUser ? StringDecoder.decodeString(new byte[]{}, new byte[]{}) : StringDecoder.decodeString(new byte[]{}, new byte[]{}), null);
            User user = new User();
            user.setUserId(userId);
            user.setUserName(userName);
            user.setUserToken(userToken);
            // Copies the identity into SDKData before success is posted, so other SDK code sees
            // the new user first.
            SDKData.setSdkUserId(user.getUserId());
            SDKData.setSdkUserName(user.getUserName());
            SDKData.setSdkUserToken(user.getUserToken());
            if (!TextUtils.isEmpty(user.getUserPhone())) {
                SDKData.setSdkUserPhone(user.getUserPhone());
            }
            // Each branch reports one analytics event and closes the dialog that made the request:
            // the account dialog for types 2 to 4, the auto-login dialog for TYPE_LOGIN. Types 1
            // to 3 store the caller's password and type 4 stores the server's. Any other type
            // value takes no branch but still records the user.
            if (loginType != TYPE_LOGIN) {
                if (loginType == TYPE_ACCOUNT_LOGIN) {
                    JFAds.getInstance().onEvLogin(this.activity, String.valueOf(TYPE_ACCOUNT_LOGIN), userId);
                    if (!TextUtils.isEmpty(password)) {
                        user.setUserPwd(password);
                    }
                    dismissLoginDialog();
                } else if (loginType == TYPE_REGISTER) {
                    JFAds.getInstance().onEvRegister(this.activity, String.valueOf(TYPE_REGISTER), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(password)) {
                        user.setUserPwd(password);
                    }
                    dismissLoginDialog();
                } else if (loginType == TYPE_BIND_REGISTER) {
                    if (isNewUser) {
                        JFAds.getInstance().onEvRegister(this.activity, String.valueOf(TYPE_BIND_REGISTER), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    } else {
                        // An existing account reached through bind-register is reported as an
                        // account login (type 2).
                        JFAds.getInstance().onEvLogin(this.activity, String.valueOf(TYPE_ACCOUNT_LOGIN), userId);
                    }
                    if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                        String serverPassword = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                        if (!TextUtils.isEmpty(serverPassword)) {
                            user.setUserPwd(serverPassword);
                        }
                    }
                    dismissLoginDialog();
                }
            } else {
                JFAds.getInstance().onEvLogin(this.activity, String.valueOf(TYPE_LOGIN), userId);
                if (!TextUtils.isEmpty(password)) {
                    user.setUserPwd(password);
                }
                dismissAutoLogin();
            }
            // Saved as a record and as the last user before success; login later reads this user
            // for auto-login, which needs a stored password.
            UserUtils.addUserRecord(user);
            UserUtils.setLastUser(user);
            this.currentUser = user;
            // The bind prompt is on only when the field equals 1. An absent field resets it to
            // false so a previous user's value does not carry over.
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                SDKData.setBindShow(json.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{})) == 1);
            } else {
                SDKData.setBindShow(false);
            }
            handleLoginSuccess(json);
        } catch (Exception e) {
            e.printStackTrace();
            if (loginType == TYPE_LOGIN) {
                dismissAutoLogin();
                showAccountDialog();
            } else {
                postLoginFailure(102, StringDecoder.decodeString(new byte[]{}, new byte[]{}) + e.toString());
            }
        }
    }

    /**
     * Unlike cancelLogin, this leaves the account dialog open, so the user can retry. An empty
     * message is replaced by a fixed tip.
     */
    public final void postLoginFailure(int code, String msg) {
        if (isSwitching) {
            Bus.getDefault().post(JFSwitchEv.getFail(code, msg));
        } else {
            Bus.getDefault().post(JFLoginEv.getFail(code, msg));
        }
        this.isSwitching = false;
        if (TextUtils.isEmpty(msg)) {
            ViewUtils.sdkShowTips(this.activity, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        } else {
            ViewUtils.sdkShowTips(this.activity, msg);
        }
    }

    /**
     * Only the tip runs on the main activity's UI thread; the dialog steps below run on the
     * calling thread. For types other than TYPE_LOGIN no failure event is posted and isSwitching
     * keeps its value.
     */
    public void onError(int loginType, Throwable error) {
        SDKCore.getMainAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error instanceof ApiException) {
                    ViewUtils.sdkShowTips(LoginManager.this.activity, ((ApiException) error).getServerMsg());
                } else {
                    ViewUtils.sdkShowTips(LoginManager.this.activity, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
            }
        });
        if (loginType == TYPE_LOGIN) {
            dismissAutoLogin();
            showAccountDialog();
        }
    }

    /**
     * After a logout, which clears only in handleLoginSuccess, auto-login is skipped even when a
     * last user exists.
     */
    public void login(Activity activity) {
        this.activity = activity;
        this.isSwitching = false;
        if (SDKData.isIsDoLogout()) {
            showAccountDialog();
            return;
        }
        User lastUser = UserUtils.getLastUser();
        if (lastUser != null) {
            showAutoLogin(lastUser);
        } else {
            showAccountDialog();
        }
    }

    /**
     * Auto-login needs id, name and password all non-empty; otherwise the account dialog opens
     * instead. The dialog's confirm action opens the account dialog without dismissing itself
     * here.
     */
    public final void showAutoLogin(User user) {
        if (TextUtils.isEmpty(user.getUserId()) || TextUtils.isEmpty(user.getUserName()) || TextUtils.isEmpty(user.getUserPwd())) {
            showAccountDialog();
            return;
        }
        dismissAutoLogin();
        autoLoginDialog = new LoginLoadingDialog(this.activity, this, user, new LoginLoadingDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                LoginManager.this.showAccountDialog();
            }
        });
        this.autoLoginDialog.showAnim(new FadeEnter()).dismissAnim(new FadeExit()).dimEnabled(true).show();
    }

    /**
     * Sends one pay event per array entry, all with the same type and tag, to the main activity
     * rather than this.activity. For example, an array of three amounts makes three onEvPay calls.
     * If a later entry fails to read, the entries already reported stay reported.
     */
    public final void reportPayEvents(JSONObject json) {
        if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
            String payTag = StringDecoder.decodeString(new byte[]{}, new byte[]{});
            String payType = StringDecoder.decodeString(new byte[]{}, new byte[]{});
            try {
                JSONArray payAmounts = json.getJSONArray(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                if (payAmounts != null && payAmounts.length() > 0) {
                    for (int i = 0; i < payAmounts.length(); i++) {
                        String amount = payAmounts.getString(i);
                        JFAds.getInstance().onEvPay(SDKCore.getMainAct(), payType, payTag, amount);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the adult flag when present. One verify value opens a dialog whose cancel enters the
     * game through the listener. A second value opens a dialog where failure shows a confirm tip
     * that posts an exit event, and cancel does nothing. Any other value marks the user verified,
     * while an absent field leaves the verified flag unchanged for handleLoginSuccess to read.
     */
    public final void checkAgeVerify(JSONObject json, JFVerifyAgeLimitListener ageLimitListener) {
        try {
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                SDKData.setSdkUserIsAdult(json.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
            }
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{})))  {
                String verifyType = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                if (StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(verifyType)) {
                    SDKData.setSdkUserIsVerify(false);
                    IdVerifyDialog.show(this.activity, true, new IdVerifyDialog.VerifyCallback() {
                        @Override
                        public void onResult(boolean success, String msg) {
                            ViewUtils.sdkShowTips(LoginManager.this.activity, msg);
                        }

                        @Override
                        public void onCancel() {
                            ageLimitListener.enterGame();
                        }
                    }, ageLimitListener);
                } else if (StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(verifyType)) {
                    SDKData.setSdkUserIsVerify(false);
                    IdVerifyDialog.show(this.activity, false, new IdVerifyDialog.VerifyCallback() {
                        @Override
                        public void onResult(boolean success, String msg) {
                            if (success) {
                                ViewUtils.sdkShowTips(LoginManager.this.activity, msg);
                            } else {
                                ViewUtils.showTipsConfirm(LoginManager.this.activity, msg, new TipsDialog.TipsConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        Bus.getDefault().post(JFExitEv.getSucc());
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, ageLimitListener);
                } else {
                    SDKData.setSdkUserIsVerify(true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-safe, and always nulls the field, so showAutoLogin can call it before building a new
     * dialog.
     */
    public final void dismissAutoLogin() {
        if (autoLoginDialog != null && autoLoginDialog.isShowing()) {
            autoLoginDialog.dismiss();
        }
        autoLoginDialog = null;
    }

    /**
     * Only posts a logout event; the logout flag that makes login skip auto-login is not set here.
     */
    public void logout(Activity activity) {
        Bus.getDefault().post(new JFLogoutEv());
    }

    /**
     * Two optional fields are checked in turn, and each non-empty value gets a fresh NoticeDialog.
     * When both are present, the second replaces the first, which is dismissed if still showing.
     */
    public final void showNotices(JSONObject json) {
        try {
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String notice = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(notice)) {
                    if (noticeDialog != null && noticeDialog.isShowing()) {
                        noticeDialog.dismiss();
                    }
                    noticeDialog = null;
                    noticeDialog = new NoticeDialog(this.activity, notice, new NoticeDialog.OnFinishListener() {
                        @Override
                        public void onFinish() {
                        }
                    });
                    noticeDialog.show();
                }
            }
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String notice = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(notice)) {
                    if (noticeDialog != null && noticeDialog.isShowing()) {
                        noticeDialog.dismiss();
                    }
                    noticeDialog = null;
                    noticeDialog = new NoticeDialog(this.activity, notice, new NoticeDialog.OnFinishListener() {
                        @Override
                        public void onFinish() {
                        }
                    });
                    noticeDialog.show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilt on every call with this manager passed in, and shown on this.activity, which must
     * already be set.
     */
    public final void showAccountDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;
        loginDialog = new AccountDialog(this.activity, this);
        this.loginDialog.showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
    }
}
