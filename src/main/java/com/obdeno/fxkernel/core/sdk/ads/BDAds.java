/*
 * Reports game events (register, login, payment, role creation, activation) to the Baidu action
 * SDK through BaiduAction. initAds should run first: it reads two credentials from the ad
 * parameter map and either starts the SDK or clears the doBD flag. Every event method except
 * onEvActive checks that flag before logging. Payment amounts are cut at a separator, parsed as
 * whole units and multiplied by 100 before logging, and register and payment events are also sent
 * through SdkUtils request helpers.
 */
package com.obdeno.fxkernel.core.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.obdeno.fxkernel.pack.SdkUtils;
import com.obdeno.fxkernel.pack.StringDecoder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度推广
 */
class BDAds implements IAds {

    /**
     * Gate for all Baidu event reporting. It starts true, so events that reach this object before
     * initAds are still logged, and initAds clears it when a credential is missing, is a
     * placeholder, or the key is not numeric.
     */
    private boolean doBD = true;


    public BDAds() {

    }

    /**
     * 分包渠道
     */
    @Override
    public String getPkg(Context context) {
        return StringDecoder.decodeString(new byte[]{}, new byte[]{});
    }

    /**
     * 渠道初始化
     */
    @Override
    public void initAds(Context context, String gameId, String gameName, String channelId, Map<String, String> adsJson, boolean b) {
        String appKey = adsJson.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        String appSecret = adsJson.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        // A credential counts only when it is non-empty and differs from a fixed decoded value;
        // null from a missing map entry counts as empty.
        boolean hasKey = !TextUtils.isEmpty(appKey) && !StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(appKey);
        boolean hasSecret = !TextUtils.isEmpty(appSecret) && !StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(appSecret);
        if (hasKey && hasSecret) {
            try {
                // The native library is loaded before any BaiduAction call, and clipboard reading
                // is switched off before init; setPrintLog follows the flag b.
                System.loadLibrary(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                BaiduAction.setPrintLog(b);
                BaiduAction.enableClip(false);
                // The key must parse as a long, so a key like "12ab" throws NumberFormatException,
                // which turns reporting off instead of failing initialization.
                BaiduAction.init(context, Long.parseLong(appKey), appSecret);
            } catch (NumberFormatException e) {
                doBD = false;
            }
        } else {
            doBD = false;
        }
    }


    /**
     * 百度注册
     */
    @Override
    public void onEvRegister(Activity activity, String providerId, String userId) {
        if (doBD) {
            JSONObject jsonObject = new JSONObject();
            try {
                // A JSONException here is only printed, and the action is still logged and the
                // request still posted with whatever the object holds.
                jsonObject.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), providerId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BaiduAction.logAction(StringDecoder.decodeString(new byte[]{}, new byte[]{}), jsonObject);
            // The register request carries an empty second argument.
            SdkUtils.postRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), "");
        }
    }

    /**
     * 百度登陆
     */
    @Override
    public void onEvLogin(Activity activity, String providerId, String userId) {
        if (doBD) {
            JSONObject jsonObject = new JSONObject();

            try {
                // Login records userId, whereas register records providerId; any failure drops
                // only this one log.
                jsonObject.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), userId);
                BaiduAction.logAction(StringDecoder.decodeString(new byte[]{}, new byte[]{}), jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 百度充值
     */
    @Override
    public void onEvPay(Activity activity, String orderId, String paycent, String cpOrder, String amount) {
        if (doBD) {
            try {
                // Only the text before the first separator is parsed. With no separator, indexOf
                // gives -1 and the whole string is used, so "6" logs 600. A non-integer or null
                // amount is caught, and then nothing is logged or posted.
                int index = amount.indexOf(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                String substring = index < 0 ? amount : amount.substring(0, index);
                int cent = Integer.parseInt(substring);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), cent * 100);
                BaiduAction.logAction(StringDecoder.decodeString(new byte[]{}, new byte[]{}), jsonObject);
                // Posted only after a successful log, and it carries the original uncut amount
                // string.
                SdkUtils.postRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 百度充值，不做额外上报
     */
    @Override
    public void onEvPayNoReport(Activity activity, String orderId, String paycent, String cpOrder, String amount) {
        // Uses the same parse and log as onEvPay, with no SdkUtils request.
        if (doBD) {
            try {
                int index = amount.indexOf(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                String substring = index < 0 ? amount : amount.substring(0, index);
                int cent = Integer.parseInt(substring);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), cent * 100);
                BaiduAction.logAction(StringDecoder.decodeString(new byte[]{}, new byte[]{}), jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 百度充值
     */
    @Override
    public void onEvPay(Activity activity, String cpid, String paycent, String cpOrder) {
        if (doBD) {
            try {
                // In this overload the amount comes from cpOrder and is cut and parsed the same
                // way; the full cpOrder string then goes to postFlaggedRequest.
                int index = cpOrder.indexOf(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                String substring = index < 0 ? cpOrder : cpOrder.substring(0, index);
                int cent = Integer.parseInt(substring);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), cent * 100);
                BaiduAction.logAction(StringDecoder.decodeString(new byte[]{}, new byte[]{}), jsonObject);
                SdkUtils.postFlaggedRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), cpOrder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the server id and the role name as two fields of one action; a failure is printed and
     * the event is dropped.
     */
    @Override
    public void onRoleCreate(Activity activity, String serId, String roleName) {
        if (doBD) {
            try {
                JSONObject ev_extStr = new JSONObject();
                ev_extStr.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), serId);
                ev_extStr.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), roleName);
                BaiduAction.logAction(StringDecoder.decodeString(new byte[]{}, new byte[]{}), ev_extStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 激活事件
     */
    @Override
    public void onEvActive(Activity activity) {
        // Runs regardless of doBD, so it reaches the SDK even when initialization turned reporting
        // off.
        BaiduAction.setPrivacyStatus(1);
    }


    /**
     * 不覆盖分包渠道
     */

    @Override
    public boolean overWritePkg() {
        // Always false here, while GDTAds returns true.
        return false;
    }

    /**
     * Resume, pause, exit and addiction notices are ignored by this implementation.
     */
    @Override
    public void onEvResume(Activity m) {
    }

    @Override
    public void onEvPause(Activity m) {
    }

    @Override
    public void onExit(Activity games) {
    }

    @Override
    public void onEvGameAddiction(Activity activity, String s, String s1) {

    }


}
