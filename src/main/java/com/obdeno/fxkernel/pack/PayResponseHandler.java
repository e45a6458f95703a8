/*
 * Fetches the payment details for one order and merges the server's reply into the caller's
 * parameter map. start stores the activity, the map and the callback in public fields and then
 * calls requestPayInfo, which posts the request asynchronously. A successful reply goes to
 * saveParams, either directly or after an age-limit check and handleResponse. handleResponse may
 * first show an identity-verification dialog or a notice dialog. saveParams writes the reply
 * values into the same map and passes it to the callback. Failures are posted as EvPay fail events
 * on the default Bus. start must run first, because the later steps read the fields it sets.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.text.TextUtils;

import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.core.sdk.SDKApplication;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.ads.JFAds;
import com.obdeno.fxkernel.core.sdk.event.EvPay;
import com.obdeno.fxkernel.framework.utils.DialogUtils;
import com.obdeno.fxkernel.framework.view.common.TipsDialog;
import com.obdeno.fxkernel.framework.view.common.ViewUtils;
import com.obdeno.fxkernel.framework.xbus.Bus;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.x;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayResponseHandler {
    /**
     * Hosts every dialog shown by this handler.
     */
    public Activity activity;
    /**
     * The same map is sent in the request, filled in by saveParams and then handed to the
     * callback.
     */
    public HashMap<String, String> params;
    /**
     * May be null; saveParams then posts a fail event even after filling the map.
     */
    public ParamsCallback callback;

    /**
     * The fields are assigned before the request is sent, so the asynchronous callbacks can read
     * them.
     */
    public void start(Activity activity, HashMap<String, String> params, ParamsCallback callback) {
        this.activity = activity;
        this.params = params;
        this.callback = callback;
        requestPayInfo(params);
    }

    /**
     * Checks run in order: a status value, then an event array, then a notice. Either matching
     * status shows the verification dialog and returns without saving, calling back or posting a
     * fail event.
     */
    public final void handleResponse(final JFResponse response) {
        try {
            JSONObject json = new JSONObject(response.data);
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String status = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                if (StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(status)) {
                    // The boolean selects the dialog's mode. Both callbacks are empty, so the
                    // verification outcome does not continue the payment.
                    IdVerifyDialog.show(activity, true, new IdVerifyDialog.VerifyCallback() {
                        @Override
                        public void onResult(boolean success, String message) {}
                        @Override
                        public void onCancel() {}
                    }, null);
                    return;
                } else if (StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(status)) {
                    IdVerifyDialog.show(activity, false, new IdVerifyDialog.VerifyCallback() {
                        @Override
                        public void onResult(boolean success, String message) {}
                        @Override
                        public void onCancel() {}
                    }, null);
                    return;
                }
            }
            // Each string in the array is reported to JFAds as a pay event against the main
            // activity, with fixed source and id strings. An empty array reports nothing.
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String from = StringDecoder.decodeString(new byte[]{}, new byte[]{});
                String cpid = StringDecoder.decodeString(new byte[]{}, new byte[]{});
                JSONArray arr = json.getJSONArray(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                if (arr != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        String event = arr.getString(i);
                        JFAds.getInstance().onEvPay(SDKCore.getMainAct(), cpid, from, event);
                    }
                }
            }
            // A non-empty notice postpones saveParams until the dialog finishes. The return
            // prevents saving twice.
            if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String notice = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(notice)) {
                    NoticeDialog noticeDialog = new NoticeDialog(activity, notice, new NoticeDialog.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            saveParams(json);
                        }
                    });
                    noticeDialog.show();
                    return;
                }
            }
            saveParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
            Bus.getDefault().post(EvPay.getFail(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        }
    }

    /**
     * onCancelled and onFinished do nothing, so a cancelled request posts no event at all.
     */
    public final void requestPayInfo(final HashMap<String, String> params) {
        final OrderIndexParam orderIndexParam = new OrderIndexParam(params);
        x.http().post(orderIndexParam, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onCancelled(Callback.CancelledException e) {}

            @Override
            public void onError(final Throwable e, boolean isCancel) {
                // The error body is checked for the same two status values as handleResponse. If
                // neither matches, or the body does not parse, a tips dialog shows the server
                // message.
                if (e instanceof ServerException) {
                    try {
                        JSONObject json = new JSONObject(((ServerException) e).getServerData());
                        String status;
                        if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                            status = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                            if (status.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                                IdVerifyDialog.show(activity, true, new IdVerifyDialog.VerifyCallback() {
                                    @Override
                                    public void onResult(boolean success, String message) {}
                                    @Override
                                    public void onCancel() {}
                                }, null);
                                return;
                            } else if (status.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                                IdVerifyDialog.show(activity, false, new IdVerifyDialog.VerifyCallback() {
                                    @Override
                                    public void onResult(boolean success, String message) {}
                                    @Override
                                    public void onCancel() {}
                                }, null);
                                return;
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    ViewUtils.showTipsConfirm(activity, ((ServerException) e).getServerMsg(), new TipsDialog.TipsConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // The fail event is posted only when the user confirms the dialog.
                            Bus.getDefault().post(EvPay.getFail(((ServerException) e).getServerMsg()));
                        }
                    });
                } else {
                    // Any other error becomes a fail event whose text is a fixed prefix followed
                    // by the exception message.
                    Bus.getDefault().post(EvPay.getFail(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + e.getMessage()));
                }
            }

            @Override
            public void onSuccess(JFResponse result) {
                try {
                    JSONObject json = new JSONObject(result.data);
                    String from;
                    String cpid;
                    // On this platform the amount comes from the request params and the age limit
                    // from the reply. The amount must be present and numeric, otherwise
                    // requireNonNull or parseFloat throws outside the JSONException handler.
                    // handleResponse runs only when checkPayAgeLimit reports not blocked; a
                    // blocked payment produces no event here.
                    if (SDKApplication.isJFPlatform()) {
                        String amountStr = params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                        float amount = Float.parseFloat(Objects.requireNonNull(amountStr));
                        int ageLimit = json.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                        DialogUtils.checkPayAgeLimit(amount, ageLimit, (blocked) -> {
                            if(!blocked) {
                                handleResponse(result);
                            }
                        });
                    } else {
                        // On other platforms the events are reported inline and the reply is saved
                        // directly, skipping the status and notice checks in handleResponse.
                        if (json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                            from = StringDecoder.decodeString(new byte[]{}, new byte[]{});
                            cpid = StringDecoder.decodeString(new byte[]{}, new byte[]{});
                            JSONArray arr = json.getJSONArray(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                            if (arr != null && arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    String event = arr.getString(i);
                                    JFAds.getInstance().onEvPay(SDKCore.getMainAct(), cpid, from, event);
                                }
                            }
                        }
                        saveParams(json);
                    }
                } catch (JSONException e) {
                    // Malformed JSON in a success reply is rethrown unchecked rather than posted
                    // as a fail event.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFinished() {}
        });
    }

    /**
     * One key is required: if it is missing, getString throws and the catch posts a fail event.
     * The six optional values read as null when absent. Nothing is written unless the required
     * value is non-empty. Example: with a required value "a1" and only a non-empty notify value
     * present, two entries are put into params and the callback fires.
     */
    public final void saveParams(JSONObject json) {
        try {
            String m = json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            String txnId = json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{})) ? json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{})) : null;
            String programId = json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{})) ? json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{})) : null;
            String appId = json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{})) ? json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{})) : null;
            String payKey = json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{})) ? json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{})) : null;
            String exParam = json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{})) ? json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{})) : null;
            String notifyUrl = json.has(StringDecoder.decodeString(new byte[]{}, new byte[]{})) ? json.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{})) : null;
            if (!TextUtils.isEmpty(m)) {
                params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), m);
                // Empty optional values are skipped, so an entry already in params under that key
                // is left unchanged.
                if(!TextUtils.isEmpty(txnId))
                    params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), txnId);
                if(!TextUtils.isEmpty(appId))
                    params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), appId);
                if(!TextUtils.isEmpty(programId))
                    params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), programId);
                if(!TextUtils.isEmpty(payKey))
                    params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), payKey);
                if(!TextUtils.isEmpty(exParam))
                    params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), exParam);
                if(!TextUtils.isEmpty(notifyUrl))
                    params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), notifyUrl);
                if (callback != null) {
                    callback.onResult(params);
                    // Returning here is the only way to avoid the fail event at the end.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the required value is empty, when parsing throws, or when no callback is
        // set.
        Bus.getDefault().post(EvPay.getFail(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
    }

    /**
     * Receives the caller's original map after saveParams has added the reply values.
     */
    public interface ParamsCallback {
        void onResult(HashMap<String, String> params);
    }
}
