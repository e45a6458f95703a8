/*
 * Forwards game events to the UC Gism SDK behind IAds. initAds reads an app id and a game name
 * from kv. Gism is initialised only when both are non-empty and differ from a decoded value;
 * otherwise doUC is cleared. Pay and register reports check doUC, but launch, exit and role events
 * call GismSDK directly. Two of the three pay callbacks also post the price through SdkUtils.
 */
package com.obdeno.fxkernel.core.sdk.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.obdeno.fxkernel.pack.SdkUtils;
import com.obdeno.fxkernel.pack.StringDecoder;

import java.util.Map;

class UCAds implements IAds {

    /**
     * Cleared by initAds when the kv values are missing or init fails. It gates only the pay and
     * register reports.
     */
    private boolean doUC = true;

    public UCAds() {}

    /**
     * Returns the same decoded string whatever the context.
     */
    @Override
    public String getPkg(Context context) {
        return StringDecoder.decodeString(new byte[]{}, new byte[]{});
    }

    @Override
    public void initAds(Context context, String appName, String appId, String appChannel, Map<String, String> kv, boolean isTest) {
        String uc_appId = kv.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        String uc_gname = kv.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));

        // A value counts as configured only when it is non-empty and not equal to the decoded
        // comparison string.
        boolean appInfo = !TextUtils.isEmpty(uc_appId) && !StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(uc_appId);
        boolean gameName = !TextUtils.isEmpty(uc_gname) && !StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(uc_gname);
        if (appInfo && gameName) {
            try {
                // context must be an Application, or the cast throws ClassCastException, which
                // this catch does not cover. The appId parameter becomes the Gism app channel.
                GismConfig aConfig = GismConfig.newBuilder(((Application) context)).appID(uc_appId).appName(uc_gname).appChannel(appId).build();
                GismSDK.init(aConfig);
                if (isTest) {
                    GismSDK.debug();
                }
            } catch (NumberFormatException e) {
                doUC = false;
            }
        } else {
            doUC = false;
        }
    }

    /**
     * Reports the launch without checking doUC.
     */
    @Override
    public void onEvActive(Activity activity) {
        GismSDK.onLaunchApp();
    }

    @Override
    public void onEvGameAddiction(Activity context, String type, String content) {

    }

    @Override
    public void onEvPause(Activity activity) {

    }

    @Override
    public void onEvLogin(Activity activity, String providerId, String userId) {

    }

    @Override
    public void onEvPay(Activity activity, String orderId, String name, String price) {
        // The price is parsed as a float, e.g. "6.5" gives 6.5. A non-numeric price throws
        // NumberFormatException and a null price throws NullPointerException. The broad catch
        // prints either one and skips the flagged post.
        if (doUC) {
            try {
                GismSDK.onEvent(GismEventBuilder.onPayEvent().payAmount(Float.parseFloat(price)).isPaySuccess(true).build());
                SdkUtils.postFlaggedRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), price);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like the four-argument onEvPay but uses postRequest. userId, orderId and productName
     * are not used.
     */
    @Override
    public void onEvPay(Activity activity, String userId, String orderId, String productName, String productPrice) {
        if (doUC) {
            try {
                GismSDK.onEvent(GismEventBuilder.onPayEvent().payAmount(Float.parseFloat(productPrice)).isPaySuccess(true).build());
                SdkUtils.postRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), productPrice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports to Gism only, with no SdkUtils request.
     */
    @Override
    public void onEvPayNoReport(Activity activity, String userId, String orderId, String productName, String productPrice) {
        if (doUC) {
            try {
                GismSDK.onEvent(GismEventBuilder.onPayEvent().payAmount(Float.parseFloat(productPrice)).isPaySuccess(true).build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * providerId becomes the register type. The post carries an empty body.
     */
    @Override
    public void onEvRegister(Activity activity, String providerId, String userId) {
        if (doUC) {
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType(providerId).build());
            SdkUtils.postRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), "");
        }
    }

    @Override
    public void onEvResume(Activity activity) {

    }

    /**
     * Reports the exit without checking doUC.
     */
    @Override
    public void onExit(Activity activity) {
        GismSDK.onExitApp();
    }

    /**
     * Sends roleId and roleName under two decoded keys without checking doUC. Any exception is
     * only printed.
     */
    @Override
    public void onRoleCreate(Activity context, String roleId, String roleName) {
        try {
            GismSDK.onEvent(GismEventBuilder.onRoleEVent().putKeyValue(StringDecoder.decodeString(new byte[]{}, new byte[]{}), roleId).putKeyValue(StringDecoder.decodeString(new byte[]{}, new byte[]{}), roleName).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean overWritePkg() {
        return false;
    }
}
