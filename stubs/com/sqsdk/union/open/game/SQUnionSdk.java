// Stand-in for the channel sign-in and billing SDK: every result reaches the listener later on the main looper; pay answers unpaid.
package com.sqsdk.union.open.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sqsdk.union.open.bean.PayInfo;
import com.sqsdk.union.open.bean.RoleInfo;

public class SQUnionSdk {
    private static final String TAG = "SQUnionSdk-stand-in";
    private static final SQUnionSdk INSTANCE = new SQUnionSdk();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SQUnionSDKListener listener;
    private PayInfo lastPayInfo;
    private int logins;

    public static SQUnionSdk getInstance() {
        return INSTANCE;
    }

    /** The last order handed to pay, as the channel would receive it. */
    public PayInfo getLastPayInfo() {
        return lastPayInfo;
    }

    public String getAppId() {
        return null;
    }

    public void init(Activity activity, SQUnionSDKListener listener) {
        this.listener = listener;
        answer(new Answer() {
            public void to(SQUnionSDKListener l) {
                l.onInitSuccess();
            }
        });
    }

    public void removeSDKListener(SQUnionSDKListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void login(Activity activity) {
        final String token = newToken();
        answer(new Answer() {
            public void to(SQUnionSDKListener l) {
                l.onLoginSuccess(token);
            }
        });
    }

    public void logout(Activity activity) {
        answer(new Answer() {
            public void to(SQUnionSDKListener l) {
                l.onLogout();
            }
        });
    }

    public void exit(Activity activity) {
        answer(new Answer() {
            public void to(SQUnionSDKListener l) {
                l.onExitSuccess();
            }
        });
    }

    public boolean isFunctionSupported(int function) {
        return function == 1 || function == 3;
    }

    public void callFunction(Activity activity, int function) {
        if (function != 1) {
            return;
        }
        final String token = newToken();
        answer(new Answer() {
            public void to(SQUnionSDKListener l) {
                l.onSwitchAccount(token);
            }
        });
    }

    public void submitRoleInfo(RoleInfo roleInfo, int dataType) {
        Log.i(TAG, "submitRoleInfo " + dataType + " role " + roleInfo.getRoleId());
    }

    public void pay(Activity activity, final PayInfo payInfo, RoleInfo roleInfo) {
        lastPayInfo = payInfo;
        answer(new Answer() {
            public void to(SQUnionSDKListener l) {
                l.onPayFailed("not paid: " + payInfo.getOrderID() + " " + payInfo.getPrice());
            }
        });
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    private String newToken() {
        return "{\"token\":\"stand-in-" + (++logins) + "-" + System.currentTimeMillis() + "\"}";
    }

    private void answer(final Answer answer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    answer.to(listener);
                }
            }
        });
    }

    private interface Answer {
        void to(SQUnionSDKListener l);
    }
}
