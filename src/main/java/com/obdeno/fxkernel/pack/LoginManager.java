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

    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_ACCOUNT_LOGIN = 2;
    public static final int TYPE_REGISTER = 3;
    public static final int TYPE_BIND_REGISTER = 4;
    public Activity activity;

    public User currentUser;
    public AccountDialog loginDialog;
    public LoginLoadingDialog autoLoginDialog;

    // true while the current flow is an account switch rather than a first login
    public static boolean isSwitching = false;

    public NoticeDialog noticeDialog;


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

    public final void dismissLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;
    }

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

    public final void handleLoginSuccess(JSONObject jSONObject) {
        String openUser = UserUtils.toOpenUser(currentUser);
        showNotices(jSONObject);
        checkAgeVerify(jSONObject,  () -> postLoginSuccess(openUser));
        reportPayEvents(jSONObject);
        boolean checkLoginAgeLogin = false;
        if (SDKData.isSdkUserIsVerify()) {
            try {
                int age = jSONObject.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                int legalHoliday = jSONObject.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                int noLoginTime = jSONObject.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                long nextLoginTime = jSONObject.getLong(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                SDKData.setSdkUserAge(age);
                SDKData.setHolidays(legalHoliday);
                SDKData.setMinAge(noLoginTime);
                SDKData.setLoginTime(nextLoginTime);
                checkLoginAgeLogin = DialogUtils.checkLoginAgeLimit(() -> postLoginSuccess(openUser));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (SDKData.isSdkUserIsVerify() && !checkLoginAgeLogin) {
            postLoginSuccess(openUser);
        }
        this.isSwitching = false;
        SDKData.setIsDoLogout(false);
    }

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

    public void handleResponse(int loginType, JFResponse response) {
        handleResponseWithPwd(loginType, response, null);
    }

    public void handleResponseWithPwd(int loginType, JFResponse response, String password) {
        try {
            if (response.state == 0) {
                if (loginType == 1) {
                    dismissAutoLogin();
                    showAccountDialog();
                } else {
                    postLoginFailure(101, response.msg);
                }
                return;
            }
            JSONObject jSONObject = new JSONObject(response.data);
            String userId = jSONObject.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            String userName = jSONObject.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            String userToken = jSONObject.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            if (jSONObject.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                jSONObject.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            }
            boolean isNewUser = true;
            if (jSONObject.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                isNewUser = StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(jSONObject.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
            }
            JFSdkApi.getInstance().sdkGameAddiction(this.activity, isNewUser ? StringDecoder.decodeString(new byte[]{}, new byte[]{}) : StringDecoder.decodeString(new byte[]{}, new byte[]{}), null);
            User user = new User();
            user.setUserId(userId);
            user.setUserName(userName);
            user.setUserToken(userToken);
            SDKData.setSdkUserId(user.getUserId());
            SDKData.setSdkUserName(user.getUserName());
            SDKData.setSdkUserToken(user.getUserToken());
            if (!TextUtils.isEmpty(user.getUserPhone())) {
                SDKData.setSdkUserPhone(user.getUserPhone());
            }
            if (loginType != 1) {
                if (loginType == 2) {
                    JFAds.getInstance().onEvLogin(this.activity, String.valueOf(2), userId);
                    if (!TextUtils.isEmpty(password)) {
                        user.setUserPwd(password);
                    }
                    dismissLoginDialog();
                } else if (loginType == 3) {
                    JFAds.getInstance().onEvRegister(this.activity, String.valueOf(3), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(password)) {
                        user.setUserPwd(password);
                    }
                    dismissLoginDialog();
                } else if (loginType == 4) {
                    if (isNewUser) {
                        JFAds.getInstance().onEvRegister(this.activity, String.valueOf(4), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    } else {
                        JFAds.getInstance().onEvLogin(this.activity, String.valueOf(2), userId);
                    }
                    if (jSONObject.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                        String serverPassword = jSONObject.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                        if (!TextUtils.isEmpty(serverPassword)) {
                            user.setUserPwd(serverPassword);
                        }
                    }
                    dismissLoginDialog();
                }
            } else {
                JFAds.getInstance().onEvLogin(this.activity, String.valueOf(1), userId);
                if (!TextUtils.isEmpty(password)) {
                    user.setUserPwd(password);
                }
                dismissAutoLogin();
            }
            UserUtils.addUserRecord(user);
            UserUtils.setLastUser(user);
            this.currentUser = user;
            if (jSONObject.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                SDKData.setBindShow(jSONObject.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{})) == 1);
            } else {
                SDKData.setBindShow(false);
            }
            handleLoginSuccess(jSONObject);
        } catch (Exception e) {
            e.printStackTrace();
            if (loginType == 1) {
                dismissAutoLogin();
                showAccountDialog();
            } else {
                postLoginFailure(102, StringDecoder.decodeString(new byte[]{}, new byte[]{}) + e.toString());
            }
        }
    }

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
        if (loginType == 1) {
            dismissAutoLogin();
            showAccountDialog();
        }
    }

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

    public final void reportPayEvents(JSONObject jSONObject) {
        if (jSONObject.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
            String payTag = StringDecoder.decodeString(new byte[]{}, new byte[]{});
            String payType = StringDecoder.decodeString(new byte[]{}, new byte[]{});
            try {
                JSONArray jSONArray = jSONObject.getJSONArray(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                if (jSONArray != null && jSONArray.length() > 0) {
                    for (int i = 0; i < jSONArray.length(); i++) {
                        String amount = jSONArray.getString(i);
                        JFAds.getInstance().onEvPay(SDKCore.getMainAct(), payType, payTag, amount);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void checkAgeVerify(JSONObject jSONObject, JFVerifyAgeLimitListener jFVerifyAgeLimitListener) {
        try {
            if (jSONObject.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                SDKData.setSdkUserIsAdult(jSONObject.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
            }
            if (jSONObject.has(StringDecoder.decodeString(new byte[]{}, new byte[]{})))  {
                String verifyType = jSONObject.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                if (StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(verifyType)) {
                    SDKData.setSdkUserIsVerify(false);
                    IdVerifyDialog.show(this.activity, true, new IdVerifyDialog.VerifyCallback() {
                        @Override
                        public void onResult(boolean success, String msg) {
                            ViewUtils.sdkShowTips(LoginManager.this.activity, msg);
                        }

                        @Override
                        public void onCancel() {
                            jFVerifyAgeLimitListener.enterGame();
                        }
                    }, jFVerifyAgeLimitListener);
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
                    }, jFVerifyAgeLimitListener);
                } else {
                    SDKData.setSdkUserIsVerify(true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void dismissAutoLogin() {
        if (autoLoginDialog != null && autoLoginDialog.isShowing()) {
            autoLoginDialog.dismiss();
        }
        autoLoginDialog = null;
    }

    public void logout(Activity activity) {
        Bus.getDefault().post(new JFLogoutEv());
    }

    public final void showNotices(JSONObject jSONObject) {
        try {
            if (jSONObject.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String notice = jSONObject.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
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
            if (jSONObject.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String notice = jSONObject.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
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

    public final void showAccountDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;
        loginDialog = new AccountDialog(this.activity, this);
        this.loginDialog.showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true).show();
    }
}
