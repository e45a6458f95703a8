/*
 * Forwards SDK lifecycle and game events (init, pause/resume, register, login, pay, role creation,
 * activation, exit) to up to two IAds implementations whose class names come from the platform
 * config. One shared instance is reached through getInstance, and getAds must run before initAds
 * or any event, because every forwarding method skips a backend whose field is still null. Each
 * event is logged once and then sent to mAds first and reyunAds second. Package queries (getPkg,
 * overWritePkg) consult only mAds.
 */
package com.obdeno.fxkernel.core.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obdeno.fxkernel.core.sdk.SDKApplication;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.framework.utils.ReflectUtils;
import com.obdeno.fxkernel.pack.StringDecoder;

import java.util.Map;

public class JFAds {

    /**
     * Main ads backend; stays null until getAds runs and the config names a class, and every
     * method treats null as "no backend".
     */
    private IAds mAds;

    /**
     * Second backend, filled the same way from the config's Reyun class name; it receives the same
     * events as mAds except onEvGameAddiction.
     */
    private IAds reyunAds;

    private JFAds() {

    }

    /**
     * The holder class is initialised by the JVM on first access, so the single JFAds is created
     * on the first call here and reused afterwards.
     */
    public static JFAds getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static final JFAds INSTANCE = new JFAds();

        private SingletonHolder() {}
    }

    /**
     * Passes the configured class name to ReflectUtils and casts the result to IAds, so the named
     * class must implement IAds or the cast throws ClassCastException; an empty or null name
     * returns null.
     */
    private IAds getRealAds() {
        if (!TextUtils.isEmpty(SDKApplication.getPlatformConfig().getAdsClass())) {
            return (IAds) ReflectUtils.reflect(SDKApplication.getPlatformConfig().getAdsClass()).newInstance().get();
        }
        return null;
    }

    /**
     * Same lookup as getRealAds but driven by the Reyun class name, so either backend can be
     * configured without the other.
     */
    private IAds getReyunAds() {
        if (!TextUtils.isEmpty(SDKApplication.getPlatformConfig().getReyunClass())) {
            return (IAds) ReflectUtils.reflect(SDKApplication.getPlatformConfig().getReyunClass()).newInstance().get();
        }
        return null;
    }


    /**
     * 获取广告实例对象
     */
    public void getAds() {
        // Only fills fields that are still null, so repeated calls keep existing instances and
        // retry a backend whose config name was empty before.
        if (mAds == null) {
            mAds = getRealAds();
        }
        if (reyunAds == null) {
            reyunAds = getReyunAds();
        }
    }

    /**
     * Returns null when no main backend exists, so callers must handle a null package string.
     */
    public String getPkg(Context context) {
        return mAds != null ? mAds.getPkg(context) : null;
    }

    /**
     * 初始广告
     *
     * @param context
     * @param gameId
     * @param channelId
     * @param oaid
     * @param adsMap
     * @param reyunParams
     * @param debug
     */
    public void initAds(Context context, String gameId, String channelId, String oaid, Map<String, String> adsMap, Map<String, String> reyunParams, boolean debug) {
        // Each backend gets its own parameter map: mAds receives adsMap and reyunAds receives
        // reyunParams, both with the same ids and debug flag.
        if (mAds != null) {
            SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + channelId + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + gameId + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + oaid);
            mAds.initAds(context, gameId, channelId, oaid, adsMap, debug);
        }

        if (reyunAds != null) {
            SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + channelId + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + gameId + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + oaid);
            reyunAds.initAds(context, gameId, channelId, oaid, reyunParams, debug);
        }
    }


    /**
     * 暂停记录
     *
     * @param activity
     */
    public void onEvPause(Activity activity) {
        // Logs even when neither backend is present, then calls mAds before reyunAds; the same
        // order holds for every event method below.
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (mAds != null) {
            mAds.onEvPause(activity);
        }

        if (reyunAds != null) {
            reyunAds.onEvPause(activity);
        }
    }


    /**
     * 继续记录
     *
     * @param activity
     */
    public void onEvResume(Activity activity) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (mAds != null) {
            mAds.onEvResume(activity);
        }

        if (reyunAds != null) {
            reyunAds.onEvResume(activity);
        }
    }

    /**
     * 记录注册事件
     *  @param activity
     * @param providerId
     * @param userId
     */
    public void onEvRegister(Activity activity, String providerId, String userId) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + providerId + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + userId);
        if (mAds != null) {
            mAds.onEvRegister(activity, providerId, userId);
        }

        if (reyunAds != null) {
            reyunAds.onEvRegister(activity, providerId, userId);
        }
    }

    /**
     * 记录登陆事件
     *  @param activity
     * @param providerId
     * @param userId
     */
    public void onEvLogin(Activity activity, String providerId, String userId) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + providerId + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + userId);
        if (mAds != null) {
            mAds.onEvLogin(activity, providerId, userId);
        }

        if (reyunAds != null) {
            reyunAds.onEvLogin(activity, providerId, userId);
        }
    }

    /**
     * 记录支付事件
     *  @param activity
     * @param orderId
     * @param goodsId
     * @param payAmount
     */
    public void onEvPay(Activity activity, String orderId, String goodsId, String payAmount) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + orderId + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + goodsId + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + payAmount);
        if (mAds != null) {
            mAds.onEvPay(activity, orderId, goodsId, payAmount);
        }

        if (reyunAds != null) {
            reyunAds.onEvPay(activity, orderId, goodsId, payAmount);
        }
    }

    /**
     * 记录支付事件
     *  @param activity
     * @param orderId
     * @param payType
     * @param goodsId
     * @param payAmount
     */
    public void onEvPay(Activity activity, String orderId, String payType, String goodsId, String payAmount) {
        // The logged line carries payType, goodsId and payAmount, and both backends get the full
        // five-argument call including orderId.
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + payType + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + goodsId + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + payAmount);
        if (mAds != null) {
            mAds.onEvPay(activity, orderId, payType, goodsId, payAmount);
        }

        if (reyunAds != null) {
            reyunAds.onEvPay(activity, orderId, payType, goodsId, payAmount);
        }
    }

    /**
     * 记录支付事件
     * 只上报给广告商，不上报额外内容
     *  @param activity
     * @param orderId
     * @param payType
     * @param goodsId
     * @param payAmount
     */
    public void onEvPayNoReport(Activity activity, String orderId, String payType, String goodsId, String payAmount) {
        // Same forwarding as the five-argument onEvPay, but each backend's onEvPayNoReport is
        // called so it can skip its extra reporting.
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + payType + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + goodsId + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + payAmount);
        if (mAds != null) {
            mAds.onEvPayNoReport(activity, orderId, payType, goodsId, payAmount);
        }

        if (reyunAds != null) {
            reyunAds.onEvPayNoReport(activity, orderId, payType, goodsId, payAmount);
        }
    }

    /**
     * 记录游戏防沉迷
     *
     * @param activity
     * @param certificateType
     * @param certificateNo
     */
    public void onEvGameAddiction(Activity activity, String certificateType, String certificateNo) {
        // Only mAds gets this event and nothing is logged; reyunAds is never told about
        // anti-addiction data.
        if (mAds != null) {
            mAds.onEvGameAddiction(activity, certificateType, certificateNo);
        }
    }

    /**
     * 创建角色
     *
     * @param activity
     * @param roleId
     * @param roleName
     */
    public void onRoleCreate(Activity activity, String roleId, String roleName) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + roleId + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + roleName);
        if (mAds != null) {
            mAds.onRoleCreate(activity, roleId, roleName);
        }

        if (reyunAds != null) {
            reyunAds.onRoleCreate(activity, roleId, roleName);
        }
    }

    /**
     * 记录激活事件
     *
     * @param activity
     */
    public void onEvActive(Activity activity) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        if (mAds != null) {
            mAds.onEvActive(activity);
        }

        if (reyunAds != null) {
            reyunAds.onEvActive(activity);
        }
    }


    /**
     * Logs and forwards exit; neither field is cleared, so the backends stay set for later calls.
     */
    public void onExit(Activity activity) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));

        if (mAds != null) {
            mAds.onExit(activity);
        }

        if (reyunAds != null) {
            reyunAds.onExit(activity);
        }
    }

    public boolean overWritePkg() {
        // Falls back to false when no main backend exists, so package overwriting happens only if
        // mAds exists and says so.
        return mAds != null ? mAds.overWritePkg() : false;
    }
}
