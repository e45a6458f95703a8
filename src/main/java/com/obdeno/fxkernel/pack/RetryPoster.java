/*
 * Sends event maps to the server and reports results on the Bus. Each static entry point creates
 * its own RetryPoster, so the handler and retryCount belong to one call chain. post sends a
 * GameEventParam once and posts an SdkResult; postWithRetry sends an EventParam, on success posts
 * a ResultInfo and acts on the response JSON, and on failure reschedules itself on the main-looper
 * handler with a growing delay while RetryPolicy allows.
 */
package com.obdeno.fxkernel.pack;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obdeno.fxkernel.core.api.JFSdkApi;
import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.ads.JFAds;
import com.obdeno.fxkernel.framework.xbus.Bus;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.x;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetryPoster {

    /**
     * Bound to the main looper, so delayed retries run on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Retries made so far by this instance; it persists across retries because they call
     * postWithRetry on the same object.
     */
    public int retryCount = 0;

    /**
     * 不带重试机制的请求
     */
    public static void postEvent(HashMap<String, String> map) {
        new RetryPoster().post(map);
    }

    /**
     * 带重试机制的请求
     */
    public static void postRole(HashMap<String, String> map, int type) {
        new RetryPoster().postWithRetry(map, type);
    }

    public final void post(final HashMap<String, String> map) {
        // A null or empty map sends nothing; pending callbacks are cleared and the handler is
        // released.
        if (map == null || map.isEmpty()) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            return;
        }
        GameEventParam params = new GameEventParam(map);
        x.http().post(params, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse data) {
                Bus.getDefault().post(SdkResult.ofSuccess());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Both failure kinds use code 102; only a ServerException carries the server's
                // message, other errors get a fixed decoded message.
                if (ex instanceof ServerException) {
                    Bus.getDefault().post(SdkResult.ofFail(102 ,((ServerException) ex).getServerMsg()));
                } else {
                    Bus.getDefault().post(SdkResult.ofFail(102, StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public final void postWithRetry(final HashMap<String, String> map, final int type) {
        if (map == null || map.isEmpty()) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            return;
        }
        EventParam params = new EventParam(map);
        x.http().post(params, new Callback.CommonCallback<JFResponse>() {

            @Override
            public void onSuccess(JFResponse data) {
                // Objects.equals compares the map entry to a decoded value without a null check;
                // on a match the entry is forwarded to sdkGameAddiction as JSON.
                if (Objects.equals(map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})),
                        StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                                map.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                        json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                                StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    } catch (JSONException e) {
                        // The exception is printed and the JSON built so far is still passed on.
                        e.printStackTrace();
                    }
                    JFSdkApi.getInstance().sdkGameAddiction(null, StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                            json.toString());
                }
                // Posted before the response is parsed, so subscribers see success even when data
                // is not valid JSON.
                Bus.getDefault().post(ResultInfo.createDefault());
                try {
                    // Invalid JSON lands in the empty catch below and skips the float window,
                    // price and notice steps.
                    JSONObject js = new JSONObject(data.data);
                    if (type == 1) {
                        FloatWindowLoader.fetchFloatWindow();
                    }
                    if (js.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                        String dId = StringDecoder.decodeString(new byte[]{}, new byte[]{});
                        String pay = StringDecoder.decodeString(new byte[]{}, new byte[]{});
                        // Each price string becomes its own onEvPay call with the same pay and dId
                        // values, so an array of three prices gives three calls.
                        JSONArray prices = js.getJSONArray(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                        if (prices != null && prices.length() >0){
                            for (int i = 0; i < prices.length(); i++){
                                String price = prices.getString(i);
                                JFAds.getInstance().onEvPay(SDKCore.getMainAct(), pay, dId, price);
                            }

                        }
                    }
                    if (js.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))){
                        String note = js.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                        // The notice dialog appears only for a non-empty note, on the activity
                        // from SDKCore.getMainAct; its finish listener does nothing.
                        if (!TextUtils.isEmpty(note)) {
                            NoticeDialog noticeDialog = new NoticeDialog(SDKCore.getMainAct(), note, new NoticeDialog.OnFinishListener() {
                                @Override
                                public void onFinish() {

                                }
                            });
                            noticeDialog.show();
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(final Throwable ex, boolean isOnCallback) {
                if (RetryPolicy.shouldRetry(ex, retryCount)) {
                    // The delay is retryCount seconds: the first retry comes after 1000 ms, the
                    // second after 2000 ms, the third after 3000 ms.
                    retryCount++;
                    // 重试间隔随重试次数递增
                    if(handler != null)
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            postWithRetry(map, type);
                        }
                    }, retryCount * 1000L);
                } else {
                    // When RetryPolicy declines, pending retries are dropped and the handler is
                    // released.
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
