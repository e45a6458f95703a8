package com.obdeno.fxkernel.core.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.obdeno.fxkernel.core.api.callback.JFCallback;
import com.obdeno.fxkernel.core.api.callback.JFLogoutCallback;
import com.obdeno.fxkernel.core.api.callback.JFPayCallback;

/**
 * Sdk标准接口<br/> <br/>
 * <i>说明：用来定义Sdk标准接口，开发者可实现自己的Sdk</i>
 */
public interface IJFSdk {

    /******************************** SDK接口 ********************************/
    /**
     * sdk初始化
     *
     * @param activity activity
     * @param debug    是否开启debug模式
     */
    void sdkInit(Activity activity, String channelType, JFCallback callback, boolean debug);

    /**
     * 调用登录
     *
     * @param activity activity
     */
    void sdkLogin(Activity activity, JFCallback callback);

    /**
     * 切换账号
     *
     * @param activity activity
     */
    void sdkSwitchAccount(Activity activity, JFCallback callback);

    /***
     * 绑定手机号
     */
    void sdkPhoneBind(Activity activity, JFCallback jfCallback);

    /***
     * 是否展示手机绑定
     */
    boolean isPhoneBindShow();

    /**
     * 调用支付
     *
     * @param activity activity
     * @param payInfo  支付信息
     */
    void sdkPay(Activity activity, JFPayInfo payInfo, JFPayCallback callback);

    /**
     * 调用退出
     *
     * @param activity activity
     */
    void sdkLogout(Activity activity);

    /**
     * 配置切换
     *
     * @param activity activity
     */
    void sdkOnConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * 退出游戏<br/>
     * <i>当游戏内没有退出选项时需要调用该方法</i>
     *
     * @param activity 上下文
     */
    void sdkGameExit(Activity activity, JFCallback callback);

    /***
     * 捕获用户行为
     */
    void sdkEventPost(Activity context, String eventId, String content, JFCallback jfCallback);

    /**
     * 用户登出函数回调
     */
    public void setLogoutCallback(JFLogoutCallback callback);

    /**
     * 游戏角色提交数据
     */
    public void sdkSubmitInfo(Activity context,JFSubmitInfo subInfo, JFCallback callback);

    /***
     * 获取渠道配置表实体
     * @return 渠道配置表的实例
     */
    public String sdkGetConfig(Activity activity);


    /******************************** 生命周期接口 ********************************/
    /**
     * <p/>
     *     当activity的onNewIntent被调用时回调该函数
     * </p>
     */
    void sdkOnNewIntent(Activity activity, Intent intent);

    /**
     * <p/>
     *     当activity的onActivityResult被调用时回调该函数
     * </p>
     */
    void sdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    /**
     * <p>
     *     当activity的onRequestPermissionsResult被调用时回调该函数
     * </p>
     */
    void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

}
