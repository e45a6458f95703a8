// Stand-in for the channel sign-in and billing SDK's result listener (the real SDK can't be had here).
package com.sqsdk.union.open.game;

public interface SQUnionSDKListener {
    void onInitSuccess();

    void onInitFailed(String msg);

    void onLoginSuccess(String data);

    void onLoginFailed(String msg);

    void onLogoutFailed(String msg);

    void onSwitchAccount(String data);

    void onLogout();

    void onPaySuccess(String extras);

    void onPayFailed(String msg);

    void onPayCancel();

    void onExitSuccess();

    void onExitFailed();

    void onOtherResult(int code, String msg, Object ext);
}
