/*
 * Runs the startup configuration step for a host activity: it optionally shows a splash, posts a
 * config request, and walks the reply through settings, optional game launches, an update prompt
 * and notices before firing a finish callback. The request result flows requestConfig →
 * dispatchResponse → handleResponse → handleConfig → handleLaunch → showNoticeDialog →
 * completeBoot. Failures do not call the callback; they post an InitResult on the Bus instead.
 * Static flags keep the flow and the splash to one run per process, and a main-looper Handler
 * schedules the retries and the delayed splash dismissal.
 */
package com.obdeno.fxkernel.core.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obdeno.fxkernel.core.api.JFGameActivity;
import com.obdeno.fxkernel.core.api.JFWebGameActivity;
import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.core.own.realname.polling.HeartBeatPolling;
import com.obdeno.fxkernel.framework.xbus.Bus;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.x;
import com.obdeno.fxkernel.pack.ApkUpdateDialog;
import com.obdeno.fxkernel.pack.DeviceIdStore;
import com.obdeno.fxkernel.pack.FileNameUtils;
import com.obdeno.fxkernel.pack.InitResult;
import com.obdeno.fxkernel.pack.NoticeDialog;
import com.obdeno.fxkernel.pack.ServerException;
import com.obdeno.fxkernel.pack.SplashDialog;
import com.obdeno.fxkernel.pack.StartupInfoParam;
import com.obdeno.fxkernel.pack.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BootLoader {

    /**
     * Static, so the splash can appear only on the first start() in the process, whatever instance
     * makes the call.
     */
    public static boolean firstLaunch = true;
    /**
     * Minimum time in milliseconds the splash stays up, measured from loadingStartTime.
     */
    public static final int MAX_WAIT_MILLIS = 1500;
    /**
     * Number of delayed re-requests after non-server errors before the failure is posted.
     */
    public static final int MAX_RETRIES = 2;

    public interface FinishCallback {
        void onFinish();
    }

    public Activity activity;
    public FinishCallback callback;
    public SplashDialog loadingDialog;
    /**
     * Static and written by showLoading; dispatchResponse reads it to work out how much splash
     * time is left.
     */
    public static long loadingStartTime;
    public Handler handler;
    /**
     * Counts failed requests for this instance; it is never reset, so retries are spent once per
     * instance.
     */
    public int retryCount;
    /**
     * Last reply kept so the splash's finish listener can process it after the dialog closes.
     */
    public JFResponse response;

    /**
     * Notice whose closing is what lets the boot finish.
     */
    public NoticeDialog blockingDialog;
    /**
     * Notice shown alongside a boot that finishes straight away.
     */
    public NoticeDialog notifyDialog;

    /**
     * Synchronized writer for the static guard that start() checks.
     */
    public static synchronized void setStarted(boolean started) {
        BootLoader.started = started;
    }

    public static boolean started = false;


    public BootLoader() {
        this.retryCount = 0;
        // Bound to the main looper so retried requests and the delayed hideLoading run on the UI
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Does nothing unless the platform config enables the splash; the dialog is reused while
     * loadingDialog is non-null.
     */
    public final void showLoading() {
        if (!isSplashEnabled()) return;

        if (loadingDialog == null) {
            loadingDialog = new SplashDialog(activity, new SplashDialog.FinishListener() {
                @Override
                public void onFinish() {
                    // Runs only once a reply has been stored by dispatchResponse; without one the
                    // splash closes with no further action.
                    if (response != null) {
                        handleResponse(response);
                    }
                }
            });
        }

        try {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Stamped even when the dialog was already showing, which restarts the minimum-display
        // window.
        loadingStartTime = System.currentTimeMillis();
    }


    /**
     * Picks at most one notice: a non-empty blocking message wins and defers completeBoot until
     * its dialog finishes; otherwise a non-empty plain notice is shown and completeBoot runs at
     * once; with neither, or on a JSON error, completeBoot runs directly.
     */
    public final void showNoticeDialog(JSONObject responseData) {
        try {
            if (responseData.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String blockingMessage = responseData.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(blockingMessage)) {
                    if (blockingDialog != null && blockingDialog.isShowing()) {
                        blockingDialog.dismiss();
                    }

                    // Any earlier blocking dialog is dismissed and dropped first, so only one is
                    // on screen.
                    blockingDialog = null;
                    blockingDialog = new NoticeDialog(activity, blockingMessage, new NoticeDialog.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            // Finishing the boot here makes the callback wait for this dialog.
                            completeBoot();
                        }
                    });

                    blockingDialog.show();

                    return;
                }
            }

            if (responseData.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String noticeMessage = responseData.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(noticeMessage)) {
                    if (notifyDialog != null && notifyDialog.isShowing()) {
                        notifyDialog.dismiss();
                    }

                    notifyDialog = null;
                    notifyDialog = new NoticeDialog(activity, noticeMessage, new NoticeDialog.OnFinishListener() {
                        @Override
                        public void onFinish() {

                        }
                    });

                    notifyDialog.show();
                    // The boot completes right after showing this notice; its own finish listener
                    // does nothing.
                    completeBoot();

                    return;
                }
            }
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        completeBoot();
    }

    /**
     * Terminal step of the success path: it bumps the persisted boot counter, clears the
     * first-active flag once, then hands control back through the callback.
     */
    public final void completeBoot() {
        SDKData.setSdkAppBoot(SDKData.getSdkAppBoot() + 1);
        if (SDKData.getSdkFirstActive()) {
            SDKData.setSdkFirstActive(false);
        }
        if (callback != null) {
            callback.onFinish();
        }
    }


    /**
     * The activity and callback are replaced on every call, but the request is sent only by the
     * first call while the static started flag is set, since nothing shown here clears it.
     */
    public void start(Activity activity, FinishCallback callback) {
        this.activity = activity;
        this.callback = callback;

        if (started) return;

        setStarted(true);

        if (firstLaunch) {
            showLoading();
        }

        // Cleared after the first run so later starts in the process never show the splash.
        firstLaunch = false;

        requestConfig();
    }

    /**
     * An empty body, or one equal to a decoded marker string, posts code 101 with no config
     * applied; a body that fails to parse as JSON also ends in 101.
     */
    public final void handleResponse(JFResponse response) {
        try {
            if (TextUtils.isEmpty(response.data) || response.data.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                Bus.getDefault().post(InitResult.create(101, StringDecoder.decodeString(new byte[]{}, new byte[]{})));

                return;
            }

            JSONObject json = new JSONObject(response.data);
            handleConfig(json);
        } catch (Exception ex) {
            ex.printStackTrace();

            Bus.getDefault().post(InitResult.create(101, StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        }
    }

    /**
     * A ServerException posts code 101 with the server's message at once, with no retry. Other
     * errors retry with a growing delay: the first failure waits 1000 ms, the second 2000 ms, and
     * the third posts 101 with the exception message.
     */
    public final void handleError(Throwable ex) {
        if (ex instanceof ServerException) {
            Bus.getDefault().post(InitResult.create(101, ((ServerException) ex).getServerMsg()));
        } else {
            if (++retryCount <= MAX_RETRIES) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestConfig();
                    }
                }, retryCount * 1000L);
            } else {
                Bus.getDefault().post(InitResult.create(101, ex.getMessage()));
            }
        }
    }

    /**
     * Each setting is applied only when its decoded key is present. Any type or parse error posts
     * code 102 and skips the later steps.
     */
    public final void handleConfig(JSONObject json) {
        try {

            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String sdkid = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));

                if (TextUtils.isEmpty(sdkid)) {
                    // An empty id falls back to the device id, so a generated id is always stored
                    // when the key exists.
                    DeviceIdStore.getInstance().setGeneratedId(DeviceIdStore.getInstance().getDeviceId());
                } else {
                    DeviceIdStore.getInstance().setGeneratedId(sdkid);
                }
            }

            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String noticeRun = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                SDKData.setUserHorsePrompt(noticeRun);
            }
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String agreement = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                SDKData.setUserAgreement(agreement);
            }
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String findPwd = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                SDKData.setUserFindPwd(findPwd);
            }
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String kf = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                SDKData.setKf(kf);
            }
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String kf_url = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                SDKData.setKfUrl(kf_url);
            }
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                int isOpen = json.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                // Only the value 1 turns the flag on; any other integer turns it off.
                SDKData.setXfcShow(isOpen == 1);
            }
            // Launching the native game activity does not end processing; the remaining keys are
            // still read.
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{})) && json.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{})) == 1) {
                startGameActivity();
            }
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String h5url = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                // The orientation key is read only inside this branch, so a missing one throws and
                // ends in code 102.
                int startMode = json.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                startWebGame(h5url, startMode);
                // The web-game branch returns here, so polling time, update prompts, notices and
                // the finish callback are all skipped.
                return;
            }
            applyPollingTime(json);

            handleLaunch(json);
        } catch (Exception ex) {
            ex.printStackTrace();

            Bus.getDefault().post(InitResult.create(102, StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        }
    }

    /**
     * The URL and the orientation mode travel as Bundle extras under JFWebGameActivity's keys.
     */
    public final void startWebGame(String url, int startMode) {
        Intent intent = new Intent(activity, JFWebGameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(JFWebGameActivity.URL, url);
        bundle.putInt(JFWebGameActivity.ORIENTATION, startMode);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    public final void startGameActivity() {
        Intent intent = new Intent(activity, JFGameActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * When a splash is up, the reply is only stored and the dialog is closed once the minimum time
     * has passed, leaving further handling to the splash's finish listener. Otherwise the reply is
     * handled at once.
     */
    public final void dispatchResponse(JFResponse response) {
        SDKCore.logger.print(response.toString());

        this.response = response;

        // keep the splash visible for at least MAX_WAIT_MILLIS before dismissing it
        if (isSplashEnabled() && loadingDialog != null && loadingDialog.isShowing()) {
            // Example: a reply 400 ms after the splash appeared schedules hideLoading 1100 ms
            // later, while one at 1600 ms hides it now.
            long elapsed = System.currentTimeMillis() - loadingStartTime;
            if (elapsed > MAX_WAIT_MILLIS) {
                hideLoading();
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                }, MAX_WAIT_MILLIS - elapsed);
            }
        } else {
            handleResponse(this.response);
        }
    }

    public final void applyPollingTime(JSONObject json) {
        // 读取轮询的间隔时间参数
        if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
            try {
                // The value is read as a string and parsed, so "30" sets 30. A missing or
                // non-numeric value is logged and leaves the polling interval unchanged.
                int pollingtime = Integer.parseInt(json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                HeartBeatPolling.getInstance().setPollingTime(pollingtime);
            } catch (JSONException | NumberFormatException ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * Each call builds new startup parameters and posts them; a success goes to dispatchResponse
     * and a failure goes to handleError. Cancellation and completion are ignored.
     */
    public final void requestConfig() {
        StartupInfoParam params = new StartupInfoParam();

        x.http().post(params, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse response) {
                dispatchResponse(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handleError(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Nulling the field makes the next showLoading build a new dialog.
        loadingDialog = null;
    }

    /**
     * Only when all three decoded keys exist does it look at the ask value. A value of 1 shows the
     * confirm dialog with false as its second argument, 2 shows it with true, and in both cases
     * the notices run after that dialog finishes. Any other value, or a missing key, goes straight
     * to the notices.
     */
    public final void handleLaunch(JSONObject json) {
        try {
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{})) && json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{})) && json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                final int ask = json.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                String desc = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                String url = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                if (ask == 1) {
                    FileNameUtils.showConfirmDialog(activity, false, url, desc, new ApkUpdateDialog.FinishListener() {
                        @Override
                        public void onFinish() {
                            BootLoader.this.showNoticeDialog(json);
                        }
                    });

                    return;
                } else if (ask == 2) {
                    FileNameUtils.showConfirmDialog(activity, true, url, desc, new ApkUpdateDialog.FinishListener() {
                        @Override
                        public void onFinish() {
                            BootLoader.this.showNoticeDialog(json);
                        }
                    });

                    return;
                }
            }

            showNoticeDialog(json);
        } catch (JSONException ex) {
            ex.printStackTrace();

            // A JSON type error here posts code 102 and does not complete the boot.
            Bus.getDefault().post(InitResult.create(102, StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        }
    }


    /**
     * True only when the platform config's splash setting equals a decoded constant string.
     */
    public final boolean isSplashEnabled() {
        return StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(SDKApplication.getPlatformConfig().getShowSplash());
    }
}
