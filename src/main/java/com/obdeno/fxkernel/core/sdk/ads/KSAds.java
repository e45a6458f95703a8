/*
 * Adapts the IAds event calls to the TurboAgent tracking library. initAds reads an app id and app
 * name from the given map and starts TurboAgent only when both are usable; otherwise it turns the
 * doKS flag off, which makes every gated event method a no-op. Payment events pass only the
 * integer part of the amount string to TurboAgent, and register and payment events also post a
 * request through SdkUtils. Login, anti-addiction, activation and exit are ignored.
 */
package com.obdeno.fxkernel.core.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obdeno.fxkernel.pack.SdkUtils;
import com.obdeno.fxkernel.pack.StringDecoder;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.util.Map;

class KSAds implements IAds {

    /**
     * Starts true, so events reach TurboAgent even if initAds was never called; only a failed
     * initAds turns it off.
     */
    private boolean doKS = true;

    public KSAds() {

    }

    @Override
    public String getPkg(Context context) {
        return StringDecoder.decodeString(new byte[]{}, new byte[]{});
    }

    @Override
    public void initAds(Context context, String gameId, String channelId, String oaid, Map<String, String> adsMap, boolean debug) {
        // A null adsMap throws NullPointerException here, before any validation.
        String appId = adsMap.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        String appName = adsMap.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));

        // An id counts as valid only if it is non-empty and differs from a fixed decoded value, so
        // that value is treated the same as a missing entry.
        boolean appIdValid = !TextUtils.isEmpty(appId) && !StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(appId);
        boolean appNameValid = !TextUtils.isEmpty(appName) && !StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(appName);
        if (appIdValid && appNameValid) {
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(appId)
                    .setAppName(appName)
                    .setAppChannel(channelId)
                    .setEnableDebug(debug)
                    .build());
        } else {
            // Disables all later tracking calls on this instance; nothing turns the flag back on.
            doKS = false;
        }
    }

    @Override
    public void onEvPause(Activity activity) {
        if (doKS) {
            TurboAgent.onPagePause(activity);
        }

    }

    @Override
    public void onEvResume(Activity activity) {
        if (doKS) {
            TurboAgent.onPageResume(activity);
        }

    }

    @Override
    public void onEvRegister(Activity activity, String providerId, String userId) {
        if (doKS) {
            TurboAgent.onRegister();
            SdkUtils.postRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), "");
        }
    }

    @Override
    public void onEvLogin(Activity activity, String providerId, String userId) {

    }

    @Override
    public void onEvPay(Activity activity, String orderId, String goodsId, String payAmount) {
        if (doKS) {
            // Cuts the amount at the first occurrence of a separator string: if it sits at index
            // 3, only the first three characters are parsed. A null amount or a non-integer prefix
            // throws, and this method catches nothing.
            int index = payAmount.indexOf(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            TurboAgent.onPay(Integer.parseInt(index < 0 ? payAmount : payAmount.substring(0, index)));
            // This four-argument variant posts through postFlaggedRequest, while the five-argument
            // one posts through postRequest.
            SdkUtils.postFlaggedRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), payAmount);
        }
    }

    @Override
    public void onEvPay(Activity activity, String orderId, String payType, String goodsId, String payAmount) {
        if (doKS) {
            int index = payAmount.indexOf(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            TurboAgent.onPay(Integer.parseInt(index < 0 ? payAmount : payAmount.substring(0, index)));
            SdkUtils.postRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), payAmount);
        }
    }

    @Override
    public void onEvPayNoReport(Activity activity, String orderId, String payType, String goodsId, String payAmount) {
        if (doKS) {
            int index = payAmount.indexOf(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            // Reports the payment to TurboAgent but sends no request through SdkUtils, unlike both
            // onEvPay variants.
            TurboAgent.onPay(Integer.parseInt(index < 0 ? payAmount : payAmount.substring(0, index)));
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
        if (doKS) {
            // Only the role name reaches TurboAgent; roleId is not used.
            TurboAgent.onGameCreateRole(roleName);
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
