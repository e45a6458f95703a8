/*
 * Adapts the IAds event calls to the Tracking library. initAds needs an app key from the given map
 * and takes the OAID from the caller or from DeviceIdentifier; without a key it clears doReYun,
 * and every gated event becomes a no-op. Register, login, payment and role-creation events map
 * onto Tracking calls. Payment amounts are parsed as floats inside a try block, and register and
 * payment events also post through SdkUtils. Pause, resume, anti-addiction, activation and exit do
 * nothing.
 */
package com.obdeno.fxkernel.core.sdk.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.obdeno.fxkernel.pack.SdkUtils;
import com.obdeno.fxkernel.pack.StringDecoder;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

import java.util.HashMap;
import java.util.Map;

class ReYunAds implements IAds {

    /**
     * True by default, so gated events call Tracking even before initAds; only a missing app key
     * clears it.
     */
    private boolean doReYun = true;

    public ReYunAds() {
    }

    @Override
    public String getPkg(Context context) {
        return StringDecoder.decodeString(new byte[]{}, new byte[]{});
    }

    @Override
    public void initAds(Context context, String gameId, String channelId, String oaid, Map<String, String> adsMap, boolean debug) {
        String appKey = adsMap.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));

        // An empty or null OAID from the caller is replaced with the value DeviceIdentifier reads
        // from the device.
        oaid = TextUtils.isEmpty(oaid) ? DeviceIdentifier.getOAID(context) : oaid;

        if (!TextUtils.isEmpty(appKey)) {
            InitParameters parameters = new InitParameters();
            parameters.appKey = appKey;
            parameters.channelId = channelId;
            parameters.oaid = oaid;
            // The context is cast to Application, so passing an Activity or other non-Application
            // context throws ClassCastException.
            Tracking.initWithKeyAndChannelId((Application) context, parameters);

            // Debug mode is switched on only when requested; a false flag leaves Tracking's own
            // default untouched.
            if (debug) {
                Tracking.setDebugMode(debug);
            }
        } else {
            doReYun = false;
        }
    }

    @Override
    public void onEvPause(Activity activity) {
    }

    @Override
    public void onEvResume(Activity activity) {
    }

    @Override
    public void onEvRegister(Activity activity, String providerId, String userId) {
        if (doReYun) {
            Tracking.setRegisterWithAccountID(userId);
            SdkUtils.postRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), "");
        }
    }

    @Override
    public void onEvLogin(Activity activity, String providerId, String userId) {
        if (doReYun) {
            Tracking.setLoginSuccessBusiness(userId);
        }
    }

    @Override
    public void onEvPay(Activity activity, String orderId, String goodsId, String payAmount) {
        if (doReYun) {
            try {
                // "12.5" gives 12.5f; a null or non-numeric amount throws here, and the catch
                // below skips both the Tracking call and the post.
                float amo = Float.valueOf(payAmount);
                // With no order id in this variant, the current time in milliseconds is passed as
                // the transaction id, so each call reports a distinct id.
                Tracking.setPayment("" + System.currentTimeMillis(), goodsId, StringDecoder.decodeString(new byte[]{}, new byte[]{}), amo);

                SdkUtils.postFlaggedRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), payAmount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEvPay(Activity activity, String orderId, String payType, String goodsId, String payAmount) {
        if (doReYun) {
            try {
                float amo = Float.valueOf(payAmount);
                // Unlike the four-argument variant, the caller's orderId is used as the
                // transaction id, and the follow-up post goes through postRequest instead of
                // postFlaggedRequest.
                Tracking.setPayment(orderId, goodsId, StringDecoder.decodeString(new byte[]{}, new byte[]{}), amo);

                SdkUtils.postRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), payAmount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEvPayNoReport(Activity activity, String orderId, String payType, String goodsId, String payAmount) {
        if (doReYun) {
            try {
                float amo = Float.valueOf(payAmount);
                // Records the payment with Tracking only; no request goes through SdkUtils.
                Tracking.setPayment(orderId, goodsId, StringDecoder.decodeString(new byte[]{}, new byte[]{}), amo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEvGameAddiction(Activity activity, String certificateType, String certificateNo) {
    }

    @Override
    public void onEvActive(Activity activity) {
    }

    @Override
    public void onRoleCreate(Activity activity, String roleId, String roleName) {
        if (doReYun) {
            // The raw map holds just roleId under one key; roleName is not sent.
            Map createRoleMap = new HashMap<>();
            createRoleMap.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), roleId);

            Tracking.setEvent(StringDecoder.decodeString(new byte[]{}, new byte[]{}), createRoleMap);
        }
    }

    @Override
    public void onExit(Activity activity) {
    }

    @Override
    public boolean overWritePkg() {
        return false;
    }
}
