/*
 * Reports game lifecycle events to ByteDance's AppLog and GameReportHelper behind the IAds
 * interface, and resolves a package or channel id from the Hume channel read from the APK. initAds
 * must run before the reporters. It reads an app id from the kv map and starts BDConvert and
 * AppLog, or, when the id is missing, clears doTT so later login, pay, register and role calls do
 * nothing. Pay callbacks cut the price down to an integer amount before reporting a purchase. Two
 * of the three pay callbacks also post the raw price through SdkUtils.
 */
package com.obdeno.fxkernel.core.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.obdeno.fxkernel.core.sdk.SDKApplication;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.pack.SdkUtils;
import com.obdeno.fxkernel.pack.StringDecoder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TouTiaoAds implements IAds {

    /**
     * Starts true and is cleared only by initAds when kv has no app id. Login, pay, register and
     * role reporting check it, but onEvGameAddiction does not.
     */
    private boolean doTT = true;

    private boolean isInit = false;

    public TouTiaoAds() {}

    /**
     * When a Hume channel exists, a decoded substring is removed and the rest is parsed as JSON,
     * and a decoded field is returned. If the text isn't valid JSON, or the field is missing,
     * getString throws JSONException and the stripped string is returned instead. With no channel,
     * the package id from SDKApplication's config is used.
     */
    @Override
    public String getPkg(Context context) {
        String channel = HumeSDK.getChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            String channelid = channel.replace(StringDecoder.decodeString(new byte[]{}, new byte[]{}), "");
            try {
                JSONObject jsonObject = new JSONObject(channelid);
                String channelName = jsonObject.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                return channelName;
            } catch (JSONException e) {
                e.printStackTrace();
                return channelid;
            }
        } else {
            return SDKApplication.getSdkConfig().getPkgId();
        }
    }

    /**
     * Of the parameters, only appName, kv and isTest are read here. The AppLog app id comes from
     * kv, not from appId.
     */
    @Override
    public void initAds(Context context, String appName, String appId, String appChannel, Map<String, String> kv, boolean isTest) {
        Log.d(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}));

        String appID = kv.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));

        if (!TextUtils.isEmpty(appID)) {
            Log.d(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}));

            InitConfig config = new InitConfig(appID, appName);
            config.setUriConfig(0);
            config.setImeiEnable(false);
            config.setAutoTrackEnabled(false);
            // In test mode, AppLog messages go to Logcat through the logger and payloads are sent
            // without encryption or compression. Otherwise logging is off and encryption and
            // compression are on.
            if (isTest) {
                config.setLogEnable(true);
                config.setLogger(new ILogger() {
                    @Override
                    public void log(String s, Throwable throwable) {
                        Log.d(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}) + s);
                    }
                });

                AppLog.setEncryptAndCompress(false);
            } else {
                config.setLogEnable(false);
                AppLog.setEncryptAndCompress(true);
            }
            config.setEnablePlay(true);
            // BDConvert is initialised with the AppLog singleton before AppLog.init starts it with
            // the main activity from SDKCore.
            BDConvert.getInstance().init(context, AppLog.getInstance());
            AppLog.init(context, config, SDKCore.getMainAct());
        } else {
            Log.d(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            // No AppLog setup happened on this path, so clearing the flag keeps the guarded
            // reporters from calling GameReportHelper.
            doTT = false;
        }
    }

    /**
     * Activation is not reported for this channel.
     */
    @Override
    public void onEvActive(Activity activity) {

    }

    /**
     * Sends a custom AppLog event named by type. Null, empty or malformed content gives null
     * params, and the parse error is only printed.
     */
    @Override
    public void onEvGameAddiction(Activity context, String type, String content) {
        Log.e(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}) + type + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + content);
        JSONObject obj = null;
        if (content != null && !content.isEmpty()) {
            try {
                obj = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}) + content);
        AppLog.onEventV3(type, obj);
    }

    @Override
    public void onEvPause(Activity activity) {
        Log.d(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onEvLogin(Activity activity, String providerId, String userId) {
        if (doTT) {
            GameReportHelper.onEventLogin(userId, true);
        }
    }

    /**
     * If the decoded separator first appears at index 2 of the price, amount is its first two
     * characters, e.g. "12", so pay is 12. A non-numeric amount throws NumberFormatException. The
     * exception is printed, and both the purchase report and the post are skipped. One successful
     * purchase is reported, with pay as the currency amount.
     */
    @Override
    public void onEvPay(Activity activity, String orderId, String name, String price) {
        if (doTT) {
            String amount = null;
            try {
                // amount is the part of the price before the separator, or the whole price without one
                int index = price.indexOf(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                amount = index < 0 ? price : price.substring(0, index);
                int pay = Integer.parseInt(amount);
                GameReportHelper.onEventPurchase(orderId, orderId, amount, 1, name, StringDecoder.decodeString(new byte[]{}, new byte[]{}), true, pay);
                // This runs only after parsing succeeds. It sends the full original price, not the
                // trimmed amount.
                SdkUtils.postFlaggedRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), price);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the price the same way as the four-argument onEvPay, but sends the price with
     * postRequest instead of postFlaggedRequest. userId is not used.
     */
    @Override
    public void onEvPay(Activity activity, String userId, String orderId, String productName, String productPrice) {
        if (doTT) {
            String amount = null;
            try {
                int index = productPrice.indexOf(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                amount = index < 0 ? productPrice : productPrice.substring(0, index);
                int pay = Integer.parseInt(amount);
                GameReportHelper.onEventPurchase(orderId, orderId, amount, 1, productName, StringDecoder.decodeString(new byte[]{}, new byte[]{}), true, pay);
                SdkUtils.postRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), productPrice);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the purchase to GameReportHelper only. No SdkUtils request is made.
     */
    @Override
    public void onEvPayNoReport(Activity activity, String userId, String orderId, String productName, String productPrice) {
        if (doTT) {
            String amount = null;
            try {
                int index = productPrice.indexOf(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                amount = index < 0 ? productPrice : productPrice.substring(0, index);
                int pay = Integer.parseInt(amount);
                GameReportHelper.onEventPurchase(orderId, orderId, amount, 1, productName, StringDecoder.decodeString(new byte[]{}, new byte[]{}), true, pay);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * providerId is reported as the registration method, and userId is not used. The post carries
     * an empty body.
     */
    @Override
    public void onEvRegister(Activity activity, String providerId, String userId) {
        if (doTT) {
            GameReportHelper.onEventRegister(providerId, true);
            SdkUtils.postRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), "");
        }
    }

    @Override
    public void onEvResume(Activity activity) {

    }

    @Override
    public void onExit(Activity activity) {

    }

    /**
     * Only roleId is reported; roleName is not used.
     */
    @Override
    public void onRoleCreate(Activity context, String roleId, String roleName) {
        if (doTT) {
            GameReportHelper.onEventCreateGameRole(roleId);
        }
    }

    /**
     * Returns true, while UCAds and WBAds return false.
     */
    @Override
    public boolean overWritePkg() {
        return true;
    }
}
