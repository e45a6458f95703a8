/*
 * Process-wide entry point through which a game calls the SDK. getInstance returns one lazily
 * created object that owns a single SDKCore. Most methods write a decoded string to logger and
 * then pass their arguments unchanged to that core. Activity callbacks (activity result, new
 * intent, configuration change, permission results) are relayed the same way, so the host activity
 * must call them for the core to see those events. Pay and role submission differ: each runs the
 * info object's debugParam with a confirm callback and forwards only from onConfirm once
 * checkParam passes, and pay is also throttled by a shared static timestamp.
 */
package com.obdeno.fxkernel.core.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.obdeno.fxkernel.core.api.callback.JFCallback;
import com.obdeno.fxkernel.core.api.callback.JFLogoutCallback;
import com.obdeno.fxkernel.core.api.callback.JFPayCallback;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.ads.JFAds;
import com.obdeno.fxkernel.framework.log.JFLog;
import com.obdeno.fxkernel.framework.log.LogFactory;
import com.obdeno.fxkernel.framework.view.common.ConfirmDialog;
import com.obdeno.fxkernel.pack.StringDecoder;

public class JFSdkApi implements IJFSdk {

    private static final String TAG = StringDecoder.decodeString(
            new byte[]{},
            new byte[]{});

    /**
     * Public and static, so every call shares the same logger, and other classes can reach it.
     */
    public static JFLog logger = LogFactory.getLog(StringDecoder.decodeString(
            new byte[]{},
            new byte[]{}), true);

    /**
     * Assigned only in the private constructor, so every forwarding call reaches the same core for
     * the life of the singleton.
     */
    private SDKCore mSDKCore = null;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which happens
     * on the first getInstance call. JVM class initialization runs that creation once, even when
     * several threads call at the same time.
     */
    public static class SingletonHolder {
        private static final JFSdkApi INSTANCE = new JFSdkApi();

        private SingletonHolder() {
        }
    }

    public static JFSdkApi getInstance() {
        return JFSdkApi.SingletonHolder.INSTANCE;
    }

    /**
     * Private, so the holder is the only source of instances, and the one SDKCore is created
     * together with the singleton.
     */
    private JFSdkApi() {
        mSDKCore = new SDKCore();
    }

    @Override
    public boolean isPhoneBindShow() {
        logger.print(StringDecoder.decodeString(
                new byte[]{},
                new byte[]{}));
        return mSDKCore.isPhoneBindShow();
    }

    @Override
    public void sdkEventPost(final Activity mainAct, final String eventType, final String eventData, final JFCallback callback) {
        logger.print(StringDecoder.decodeString(
                new byte[]{},
                new byte[]{}));
        mSDKCore.sdkEventPost(mainAct, eventType, eventData, callback);
    }

    /**
     * Unlike the other entry points, this neither logs nor goes through mSDKCore; it calls the
     * JFAds singleton directly.
     */
    public void sdkGameAddiction(final Activity mainAct, final String eventType, final String eventData) {
        JFAds.getInstance().onEvGameAddiction(mainAct, eventType, eventData);
    }

    @Override
    public void sdkGameExit(final Activity mainAct, final JFCallback callback) {
        logger.print(StringDecoder.decodeString(
                new byte[]{},
                new byte[]{}));
        mSDKCore.sdkGameExit(mainAct, callback);
    }

    @Override
    public String sdkGetConfig(Activity mainAct) {
        logger.print(StringDecoder.decodeString(
                new byte[]{},
                new byte[]{}));
        return mSDKCore.sdkGetConfig(mainAct);
    }

    @Override
    public void sdkInit(final Activity mainAct, final String sdkJsonCfg, final JFCallback callback, boolean isEditMode) {
        logger.print(StringDecoder.decodeString(
                new byte[]{},
                new byte[]{}));
        mSDKCore.sdkInit(mainAct, sdkJsonCfg, callback, isEditMode);
    }

    @Override
    public void sdkLogin(final Activity mainAct, final JFCallback callback) {
        logger.print(StringDecoder.decodeString(
                new byte[]{},
                new byte[]{}));
        mSDKCore.sdkLogin(mainAct, callback);
    }

    @Override
    public void sdkLogout(Activity mainAct) {
        logger.print(StringDecoder.decodeString(
                new byte[]{},
                new byte[]{}));
        mSDKCore.sdkLogout(mainAct);
    }

    @Override
    public void sdkOnActivityResult(Activity mainAct, int requestCode, int resultCode, Intent data) {
        logger.print(StringDecoder.decodeString(
                new byte[]{},
                new byte[]{}));
        mSDKCore.sdkOnActivityResult(mainAct, requestCode, resultCode, data);
    }

    @Override
    public void sdkOnConfigurationChanged(Activity mainAct, Configuration newConfig) {
        logger.print(StringDecoder.decodeString(
                new byte[]{},
                new byte[]{}));
        mSDKCore.sdkOnConfigurationChanged(mainAct, newConfig);
    }

    @Override
    public void sdkOnNewIntent(Activity mainAct, Intent intent) {
        logger.print(StringDecoder.decodeString(
                new byte[]{},
                new byte[]{}));
        mSDKCore.sdkOnNewIntent(mainAct, intent);
    }

    @Override
    public void sdkOnRequestPermissionsResult(Activity mainAct, int requestCode, String permissions[], int[] grantResults) {
        logger.print(StringDecoder.decodeString(
                new byte[]{},
                new byte[]{}));
        mSDKCore.sdkOnRequestPermissionsResult(mainAct, requestCode, permissions, grantResults);
    }

    /**
     * Minimum gap, in milliseconds, between two accepted sdkPay calls.
     */
    private static final long PAY_CALL_INTERVAL = 1500;
    /**
     * Static, so the throttle spans all callers; the starting value 0 lets the first call through
     * because the current time is far past it.
     */
    private static long sLastPayCallTime = 0;

    @Override
    public void sdkPay(final Activity mainAct, final JFPayInfo payInfo, final JFPayCallback callback) {
        logger.print(StringDecoder.decodeString(
                new byte[]{},
                new byte[]{}));
        long curTime = System.currentTimeMillis();
        // Example: if a call is accepted at 10000 ms, a call at 11000 ms gives 1000 < 1500 and is
        // rejected through onFail without moving the timestamp, while a call at 11600 ms gives
        // 1600 and proceeds.
        if (curTime - sLastPayCallTime < PAY_CALL_INTERVAL) {
            callback.onFail(StringDecoder.decodeString(
                    new byte[]{},
                    new byte[]{}));
            return;
        }
        // Stamped before the confirmation step, so an accepted call starts a new window even if
        // the dialog is cancelled or checkParam later fails.
        sLastPayCallTime = curTime;
        payInfo.debugParam(mainAct,
                new ConfirmDialog.ConfirmCallback() {

                    // Cancelling ends the flow without calling the pay callback, so the caller
                    // receives neither success nor failure.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        // Validation runs only after confirmation; on failure JFPayCallback gets a
                        // message only, with no numeric code.
                        if (payInfo.checkParam()) {
                            mSDKCore.sdkPay(mainAct, payInfo, callback);
                        } else {
                            callback.onFail(StringDecoder.decodeString(
                                    new byte[]{},
                                    new byte[]{}));
                        }
                    }
                });
    }

    @Override
    public void sdkPhoneBind(final Activity mainAct, final JFCallback callback) {
        logger.print(StringDecoder.decodeString(
                new byte[]{},
                new byte[]{}));
        mSDKCore.sdkPhoneBind(mainAct, callback);
    }

    @Override
    public void sdkSubmitInfo(final Activity mainAct, final JFSubmitInfo submitInfo, final JFCallback callback) {
        logger.print(StringDecoder.decodeString(
                new byte[]{},
                new byte[]{}));
        submitInfo.debugParam(mainAct,
                new ConfirmDialog.ConfirmCallback() {

                    // As in sdkPay, cancelling leaves the callback uncalled.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        if (submitInfo.checkParam()) {
                            mSDKCore.sdkSubmitInfo(mainAct, submitInfo, callback);
                        } else {
                            // JFCallback's failure takes a numeric code alongside the message,
                            // fixed here at 102 for a failed checkParam.
                            callback.onFail(102, StringDecoder.decodeString(
                                    new byte[]{},
                                    new byte[]{}));
                        }
                    }
                });
    }

    @Override
    public void sdkSwitchAccount(final Activity mainAct, final JFCallback callback) {
        logger.print(StringDecoder.decodeString(
                new byte[]{},
                new byte[]{}));
        mSDKCore.sdkSwitchAccount(mainAct, callback);
    }

    /**
     * Forwarded without a log call; the core holds the callback, not this class.
     */
    @Override
    public void setLogoutCallback(final JFLogoutCallback callback) {
        mSDKCore.setLogoutCallback(callback);
    }
}
