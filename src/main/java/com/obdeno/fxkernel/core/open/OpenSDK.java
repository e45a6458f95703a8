/*
 * Provides an IPlatformSDK whose lifecycle, account, payment and report methods all do nothing, so
 * a channel subclass overrides only the ones it needs. The channel reports outcomes by posting its
 * own O*Ev events on the default Bus. Each @BusReceiver method here takes one of those events,
 * wraps it unchanged in the matching SDK result type and posts that result back to the Bus.
 * Bus.EventMode.Main requests delivery on the main thread.
 */
package com.obdeno.fxkernel.core.open;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.obdeno.fxkernel.core.open.event.OExitEv;
import com.obdeno.fxkernel.core.open.event.OInitEv;
import com.obdeno.fxkernel.core.open.event.OLoginEv;
import com.obdeno.fxkernel.core.open.event.OPayEv;
import com.obdeno.fxkernel.core.open.event.OSwitchEv;
import com.obdeno.fxkernel.core.sdk.IPlatformSDK;
import com.obdeno.fxkernel.core.sdk.event.EvLogin;
import com.obdeno.fxkernel.core.sdk.event.EvPay;
import com.obdeno.fxkernel.framework.xbus.Bus;
import com.obdeno.fxkernel.framework.xbus.annotation.BusReceiver;
import com.obdeno.fxkernel.pack.ExitResult;
import com.obdeno.fxkernel.pack.InitResult;
import com.obdeno.fxkernel.pack.SwitchResult;

import java.util.HashMap;

/**
 * 渠道SDK的基类：渠道覆写需要的方法，渠道事件在此转为SDK的结果事件
 */
public class OpenSDK implements IPlatformSDK {

    /**
     * Subclasses read their configuration through pBean.sdkConfig and pBean.platformConfig. It
     * holds whatever the constructor received, null included.
     */
    public OpenBean pBean;

    public OpenSDK(OpenBean bean) {
        pBean = bean;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {
    }

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void exitGame(Activity activity) {
    }

    @Override
    public void login(Activity activity) {
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void switchAccount(Activity activity) {
    }

    /**
     * The default returns null, so callers get no pre-pay value unless a channel overrides this.
     */
    @Override
    public String prePay(Activity activity) {
        return null;
    }

    @Override
    public void pay(Activity activity, HashMap<String, String> params) {
    }

    @Override
    public void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void submitInfo(Activity activity, HashMap<String, String> params) {
    }

    /**
     * A subclass that overrides any of these handlers without posting the wrapped result stops
     * that result from being posted.
     */
    @BusReceiver(mode = Bus.EventMode.Main)
    public void onInitEvent(OInitEv ev) {
        Bus.getDefault().post(new InitResult(ev));
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onLoginEvent(OLoginEv ev) {
        Bus.getDefault().post(new EvLogin(ev));
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onPayEvent(OPayEv ev) {
        Bus.getDefault().post(new EvPay(ev));
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onSwitchEvent(OSwitchEv ev) {
        Bus.getDefault().post(new SwitchResult(ev));
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onExitEvent(OExitEv ev) {
        Bus.getDefault().post(new ExitResult(ev));
    }
}
