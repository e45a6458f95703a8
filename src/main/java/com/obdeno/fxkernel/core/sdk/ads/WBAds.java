/*
 * Reports game events to the Weibo ads SDK behind IAds. initAds needs a non-empty app id from kv
 * that differs from a decoded value; a missing game name becomes the empty string. With a valid
 * id, the SDK starts with play tracking on and with debug and logging following isTest. Otherwise
 * doWB is cleared, and the activation, login, pay, register and role reporters all check it. Two
 * of the three pay callbacks also post the price through SdkUtils.
 */
package com.obdeno.fxkernel.core.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obdeno.fxkernel.pack.SdkUtils;
import com.obdeno.fxkernel.pack.StringDecoder;
import com.weibo.ads.sdk.WbConfigOptions;
import com.weibo.ads.sdk.WbReportHelper;
import com.weibo.ads.sdk.WbSDKHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class WBAds implements IAds {

    /**
     * Cleared by initAds when the app id is missing or init throws NumberFormatException. Every
     * reporting method checks it.
     */
    private boolean doWB = true;

    public WBAds() {}

    @Override
    public String getPkg(Context context) {
        // Returns the same decoded string whatever the context.
        return StringDecoder.decodeString(new byte[]{}, new byte[]{});
    }



    @Override
    public void initAds(Context context, String appName, String appId, String appChannel, Map<String, String> kv, boolean isTest) {
        String wb_appId = kv.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        String wb_gname = kv.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        boolean appInfo = !TextUtils.isEmpty(wb_appId) && !StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(wb_appId);
        // A null or empty game name is replaced with "" so the config always receives a non-null
        // name.
        if (TextUtils.isEmpty(wb_gname)) {
            wb_gname = "";
        }
        if (appInfo) {
            try {
                WbSDKHelper.init(context, new WbConfigOptions(wb_appId, wb_gname).setEnablePlay(true).setDebug(isTest).setEnableLog(isTest));
            } catch (NumberFormatException e) {
                doWB = false;
            }
        } else {
            doWB = false;
        }
    }

    @Override
    public void onEvActive(Activity activity) {
        if (doWB) {
            WbReportHelper.onEventActivate();
        }
    }

    @Override
    public void onEvGameAddiction(Activity context, String type, String content) {

    }

    @Override
    public void onEvPause(Activity activity) {

    }

    /**
     * Reports the login through WbReportHelper.onEventLogin with no arguments. Any exception is
     * printed.
     */
    @Override
    public void onEvLogin(Activity activity, String providerId, String userId) {
        if (doWB) {
            JSONObject map = new JSONObject();
            try {
                //添加登录接口参数
                map.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), userId);
                WbReportHelper.onEventLogin();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * The price is passed as a string without parsing. If the report throws, the exception is
     * printed and the flagged post is skipped.
     */
    @Override
    public void onEvPay(Activity activity, String orderId, String name, String price) {
        if (doWB) {

            try {
                WbReportHelper.onEventPurchase(price);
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
        if (doWB) {
            try {
                WbReportHelper.onEventPurchase(productPrice);
                SdkUtils.postRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), productPrice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports to Weibo only, with no SdkUtils request.
     */
    @Override
    public void onEvPayNoReport(Activity activity, String userId, String orderId, String productName, String productPrice) {
        if (doWB) {
            try {
                WbReportHelper.onEventPurchase(productPrice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls onEventRegister with no arguments and then posts an empty body.
     */
    @Override
    public void onEvRegister(Activity activity, String providerId, String userId) {
        if (doWB) {
            JSONObject obj = new JSONObject();
            try {
                obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), providerId);
                WbReportHelper.onEventRegister();
                SdkUtils.postRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEvResume(Activity activity) {

    }

    @Override
    public void onExit(Activity activity) {

    }

    /**
     * Calls onEventCreateRole with no arguments. Any exception is printed.
     */
    @Override
    public void onRoleCreate(Activity context, String roleId, String roleName) {
        if (doWB) {
            try {
                JSONObject obj = new JSONObject();
                obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), roleId);
                obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), roleName);

                WbReportHelper.onEventCreateRole();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false, like UCAds; only TouTiaoAds returns true.
     */
    @Override
    public boolean overWritePkg() {
        return false;
    }
}
