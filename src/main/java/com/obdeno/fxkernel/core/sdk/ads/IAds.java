/*
 * Common contract for ad attribution channels. A caller initializes an implementation with
 * credentials in a string map, then forwards register, login, payment, role, activation and
 * lifecycle events to it. getPkg and overWritePkg concern the package channel the implementation
 * reports.
 */
package com.obdeno.fxkernel.core.sdk.ads;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * 渠道接口
 */
public interface IAds {

    /**
     * 分包渠道
     */
    String getPkg(Context context);

    /**
     * 渠道初始化
     */
    void initAds(Context context, String gameId, String channelId, String oaid, Map<String, String> adParams, boolean isDebug);

    /**
     * 渠道注册
     */
    void onEvRegister(Activity activity, String providerId, String userId);

    /**
     * 渠道登陆
     */
    void onEvLogin(Activity activity, String providerId, String userId);

    /**
     * 渠道支付
     */
    void onEvPay(Activity activity, String paycent, String paync, String cpid, String cpOrder);

    /**
     * 渠道支付，不做额外上报
     */
    void onEvPayNoReport(Activity activity, String paycent, String paync, String cpid, String cpOrder);

    /**
     * 渠道支付
     */
    void onEvPay(Activity activity, String cpid, String paycent, String cpOrder);

    /**
     * 创建角色
     */
    void onRoleCreate(Activity activity, String serId, String roleName);

    /**
     * 渠道激活
     */
    void onEvActive(Activity activity);

    /**
     * 是否覆盖分包渠道
     */
    boolean overWritePkg();

    /**
     * Activity lifecycle and exit hooks, which implementations may leave empty.
     */
    void onEvResume(Activity m);

    void onEvPause(Activity m);

    void onExit(Activity games);

    /**
     * 游戏防沉迷相关通知
     */
    void onEvGameAddiction(Activity m, String code, String msg);
}
