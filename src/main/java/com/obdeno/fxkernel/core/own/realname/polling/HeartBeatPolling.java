/*
 * Runs a process-wide heartbeat that repeatedly posts an online-info request and acts on each
 * reply. startPolling or resumePolling sets isRunning and starts the shared PollingTask, whose
 * callback calls sendPollReq. Every reply or error calls scheduleNext again only while isRunning
 * is still true. stopPolling and destroyPolling clear that flag before resetting or stopping the
 * task. A successful reply drives the real-name dialogs, reports paid order ids to JFAds and may
 * show a notice.
 */
package com.obdeno.fxkernel.core.own.realname.polling;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.ads.JFAds;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.x;
import com.obdeno.fxkernel.pack.IdVerifyDialog;
import com.obdeno.fxkernel.pack.NoticeDialog;
import com.obdeno.fxkernel.pack.OnlineInfoParam;
import com.obdeno.fxkernel.pack.StringDecoder;
import com.obdeno.fxkernel.pack.TipDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatPolling {
    /**
     * Host for the real-name dialogs; set it through setMainAct before a reply with a verify value
     * of 2, 3 or 4 arrives.
     */
    private Activity mainAct;
    private int pollingTime = 300;
    /**
     * Set when a real-name dialog opens and cleared only by that dialog's callbacks; while it is
     * true, later verify values of 2 to 4 are ignored.
     */
    private boolean isViewShowing = false;
    /**
     * Keeps start and resume from running twice and stop and destroy from running when idle; it is
     * also checked before every scheduleNext.
     */
    private boolean isRunning = false;
    private PollingTask mPollingTask = new PollingTask();
    private static final android.os.Handler mainHandler = new Handler(Looper.getMainLooper());


    private HeartBeatPolling() {
    }

    public static HeartBeatPolling getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: the JVM creates the instance once, thread-safely, when this nested class is
     * first initialized.
     */
    public static class InstanceHolder {
        public static final HeartBeatPolling instance = new HeartBeatPolling();

        public static HeartBeatPolling getInstance() {
            return instance;
        }
    }

    /**
     * 处理在线信息返回的实名认证信息
     *
     * @param response 在线信息请求返回
     */
    private void handleRealNamePolling(JFResponse response) {
        try {
            // Non-JSON data or a missing verify key throws here and is caught below, so nothing is
            // shown for that reply.
            JSONObject json = new JSONObject(response.data);
            int verify = json.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            String msg = null;

            // The server message is used only when it is non-empty and differs from the
            // StringDecoder value; otherwise msg stays null.
            if (!TextUtils.isEmpty(response.msg) && !response.msg.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                msg = response.msg;
            }

            switch (verify) {
                // Value 1 needs no action, and values outside 1 to 4 are ignored.
                case 1:
                    break;
                case 2:
                    if (isViewShowing) return;
                    isViewShowing = true;
                    // The callback's msg parameter shadows the outer one, so a failure shows the
                    // dialog's own message, or a fixed default when that is empty; success shows
                    // nothing.
                    IdVerifyDialog.show(mainAct, false, new IdVerifyDialog.VerifyCallback() {
                        @Override
                        public void onResult(boolean isSuccess, String msg) {
                            isViewShowing = false;
                            if (!isSuccess) {
                                if (TextUtils.isEmpty(msg)) {
                                    msg = StringDecoder.decodeString(new byte[]{}, new byte[]{});
                                }
                                TipDialog.show(mainAct, msg);
                            }
                        }

                        @Override
                        public void onCancel() {
                            isViewShowing = false;
                        }
                    }, null);
                    break;
                case 3:
                    if (isViewShowing) return;
                    isViewShowing = true;
                    // Passes the server message unchanged, even when it is null, with the flag set
                    // to false; case 4 passes true and substitutes a default text first.
                    TipDialog.show(mainAct, msg, false, new TipDialog.FinishCallback() {
                        @Override
                        public void onFinish() {
                            isViewShowing = false;
                        }
                    });
                    break;
                case 4:
                    if (isViewShowing) return;
                    isViewShowing = true;
                    if (TextUtils.isEmpty(msg)) {
                        msg = StringDecoder.decodeString(new byte[]{}, new byte[]{});
                    }
                    TipDialog.show(mainAct, msg, true, new TipDialog.FinishCallback() {
                        @Override
                        public void onFinish() {
                            isViewShowing = false;
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendPollReq() {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        OnlineInfoParam poll = new OnlineInfoParam(pollingTime);

        x.http().post(poll, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error calls scheduleNext just as a success does, but onCancelled does not
                // call it.
                if (isRunning) {
                    mPollingTask.scheduleNext();
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(JFResponse result) {
                // Runs first and catches its own exceptions, so a bad verify field does not skip
                // the order and notice handling below.
                handleRealNamePolling(result);      //处理实名返回信息
                try {
                    JSONObject jsonObject = new JSONObject(result.data);
                    // Each order id in the array is reported once to JFAds.onEvPay with the same
                    // two fixed tag strings; an empty array reports nothing.
                    if (jsonObject.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                        final String tag_sub = StringDecoder.decodeString(new byte[]{}, new byte[]{});
                        final String tag_name = StringDecoder.decodeString(new byte[]{}, new byte[]{});
                        JSONArray paySuccessOrder = jsonObject.getJSONArray(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                        if (paySuccessOrder != null && paySuccessOrder.length() > 0) {
                            for (int i = 0; i < paySuccessOrder.length(); i++) {
                                String orderId = paySuccessOrder.getString(i);
                                // Uses the activity from SDKCore rather than mainAct, and so does
                                // the notice dialog below.
                                JFAds.getInstance().onEvPay(SDKCore.getMainAct(), tag_name, tag_sub, orderId);
                            }
                        }
                    }
                    if (jsonObject.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                        String content = jsonObject.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                        if (!TextUtils.isEmpty(content)) {
                            // The finish listener does nothing, so notices are not tracked by
                            // isViewShowing and can appear alongside a verification dialog.
                            NoticeDialog dialog = new NoticeDialog(SDKCore.getMainAct(), content, new NoticeDialog.OnFinishListener() {
                                @Override
                                public void onFinish() {
                                }
                            });
                            dialog.show();
                        }
                    }
                } catch (JSONException e) {
                }
                // Reached even after a JSONException, because the catch above swallows it; only a
                // cleared isRunning keeps this callback from calling scheduleNext.
                if (isRunning) {
                    mPollingTask.scheduleNext();
                }
            }
        });
    }

    /**
     * 停止心跳轮询
     */
    public void destroyPolling() {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        // Clears isRunning before calling stop, so a reply already in flight will not call
        // scheduleNext.
        if (!isRunning) return;
        isRunning = false;
        mPollingTask.stop();
    }

    /**
     * 恢复心跳轮询
     */
    public void resumePolling() {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (isRunning) return;
        isRunning = true;
        mPollingTask.configureResumable(pollingTime).setListener(new PollingTask.PollingCallback() {
            @Override
            public void onPoll(PollingTask task) {
                sendPollReq();
            }
        }).start();
    }

    public void setMainAct(Activity mainAct) {
        this.mainAct = mainAct;
    }

    /**
     * 设置轮询的频率
     */
    public void setPollingTime(int pollingTime) {
        // The task already received the old value as an int when it started; the new value is used
        // by later requests and by the next startPolling or resumePolling.
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + pollingTime);
        this.pollingTime = pollingTime;
    }

    /**
     * 开始心跳轮询
     */
    public void startPolling() {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (isRunning) return;
        isRunning = true;
        mPollingTask.configure(pollingTime).setListener(new PollingTask.PollingCallback() {
            @Override
            public void onPoll(PollingTask task) {
                sendPollReq();
            }
        }).start();
    }

    /**
     * 停止心跳轮询
     */
    public void stopPolling() {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (!isRunning) return;
        isRunning = false;
        // Calls reset rather than the stop that destroyPolling uses; both leave isRunning false,
        // so startPolling or resumePolling can run again.
        mPollingTask.reset();
    }
}
