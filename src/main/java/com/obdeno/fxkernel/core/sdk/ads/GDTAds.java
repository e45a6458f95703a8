/*
 * Reports game events to Tencent's GDT action SDK through GDTAction and ActionUtils. initAds
 * checks two credentials from the ad parameter map and either initializes the SDK with the Tencent
 * channel type or clears doGDT, which every event method tests before reporting. getPkg prefers
 * the channel that ChannelReaderUtil reads from the installed package and otherwise falls back to
 * the package id in the SDK config.
 */
package com.obdeno.fxkernel.core.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obdeno.fxkernel.core.sdk.SDKApplication;
import com.obdeno.fxkernel.pack.SdkUtils;
import com.obdeno.fxkernel.pack.StringDecoder;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.util.Map;

/**
 * 广点通推广
 */
class GDTAds implements IAds {

    /**
     * Starts true and is cleared only by initAds, when a credential is missing or equals a fixed
     * decoded value.
     */
    private boolean doGDT = true;

    public GDTAds() {

    }

    /**
     * 分包渠道
     */
    @Override
    public String getPkg(Context context) {
        String channelId = ChannelReaderUtil.getChannel(context);
        // A null or empty channel means none could be read, so the configured package id is
        // returned instead.
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        }
        return SDKApplication.getSdkConfig().getPkgId();
    }

    /**
     * 渠道初始化
     */
    @Override
    public void initAds(Context context, String appId, String appName, String channelId, Map<String, String> adsJson, boolean isDebug) {
        String key = adsJson.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        String secret = adsJson.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        // Null from a missing map entry counts as empty, so a missing key or secret also turns
        // reporting off.
        boolean hasKey = !TextUtils.isEmpty(key) && !StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(key);
        boolean hasSecret = !TextUtils.isEmpty(secret) && !StringDecoder.decodeString(new byte[]{}, new byte[]{}).equals(secret);
        if (hasKey && hasSecret) {
            GDTAction.init(context, key, secret, ChannelType.CHANNEL_TENCENT, appName);
        } else {
            doGDT = false;
        }
    }

    /**
     * 广点通注册
     */
    @Override
    public void onEvRegister(Activity activity, String providerId, String userId) {
        if (doGDT) {
            // providerId goes to onRegister and userId becomes the unique user id; the request is
            // then posted with an empty second argument.
            ActionUtils.onRegister(providerId, true);
            GDTAction.setUserUniqueId(userId);
            SdkUtils.postRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), "");
        }
    }

    /**
     * 广点通登陆
     */
    @Override
    public void onEvLogin(Activity activity, String providerId, String userId) {
        if (doGDT) {
            // Unlike register, login passes userId to ActionUtils and sends no SdkUtils request.
            ActionUtils.onLogin(userId, true);

            /**
             * 设置用户唯一ID
             */
            GDTAction.setUserUniqueId(userId);
        }
    }

    /**
     * 广点通充值
     */
    @Override
    public void onEvPay(Activity activity, String cpid, String paycent, String cpOrder, String amount) {
        if (doGDT) {
            try {
                // The amount is cut at the first separator and parsed. For example, "30" has no
                // separator, so indexOf returns -1, the whole string parses to 30, and 3000 is
                // reported with a count of 1. A non-integer amount skips both the purchase report
                // and the request.
                int index = amount.indexOf(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                String curr = index < 0 ? amount : amount.substring(0, index);
                int cent = Integer.parseInt(curr);
                boolean success = true;
                // paycent fills both of the first two string arguments, and the cut amount text
                // fills the third.
                ActionUtils.onPurchase(paycent, paycent, curr, 1, cpOrder, StringDecoder.decodeString(new byte[]{}, new byte[]{}), cent * 100, success);
                SdkUtils.postRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), amount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 广点通充值，不做额外上报
     */
    @Override
    public void onEvPayNoReport(Activity activity, String paync, String cpid, String paycent, String cpOrder) {
        if (doGDT) {
            try {
                // Here the amount comes from the last parameter, cpOrder; the same cut-and-parse
                // applies and no SdkUtils request follows.
                int index = cpOrder.indexOf(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                String curr = index < 0 ? cpOrder : cpOrder.substring(0, index);
                int cent = Integer.parseInt(curr);
                boolean success = true;
                ActionUtils.onPurchase(cpid, cpid, curr, 1, paycent, StringDecoder.decodeString(new byte[]{}, new byte[]{}), cent * 100, success);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 广点通充值
     */
    @Override
    public void onEvPay(Activity activity, String paycent, String paync, String cpOrder) {
        if (doGDT) {
            try {
                int index = cpOrder.indexOf(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                String curr = index < 0 ? cpOrder : cpOrder.substring(0, index);
                int cent = Integer.parseInt(curr);
                boolean success = true;
                ActionUtils.onPurchase(paycent, paycent, curr, 1, paync, StringDecoder.decodeString(new byte[]{}, new byte[]{}), cent * 100, success);
                // The full cpOrder string, not the cut part, goes to postFlaggedRequest after the
                // purchase report.
                SdkUtils.postFlaggedRequest(StringDecoder.decodeString(new byte[]{}, new byte[]{}), cpOrder);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the role name reaches the SDK; serId is not used.
     */
    @Override
    public void onRoleCreate(Activity activity, String serId, String roleName) {
        if (doGDT) {
            ActionUtils.onCreateRole(roleName);
        }
    }

    /**
     * 广点通激活
     */
    @Override
    public void onEvActive(Activity activity) {

    }

    /**
     * 覆盖分包渠道
     */
    @Override
    public boolean overWritePkg() {
        // Returns true, in contrast to BDAds.
        return true;
    }

    @Override
    public void onEvResume(Activity m) {
        if (doGDT) {
            // Each resume logs one fixed decoded action name while reporting is on; pause, exit
            // and addiction notices do nothing.
            GDTAction.logAction(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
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
