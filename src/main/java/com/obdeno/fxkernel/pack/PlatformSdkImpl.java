/*
 * Bridges the game's calls into the platform SDK and relays its results over the event Bus. init
 * builds the float-ball controller, login manager and pay launcher, then posts an init success
 * event. login, switchAccount, pay and exitGame check SDK state, post a remove event for the float
 * ball and hand off to those helpers. The BusReceiver methods run on the main thread and turn each
 * JF event into a result event for the caller, usually showing the float ball again. release tears
 * the helpers down and is reached from onStop or onDestroy.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.obdeno.fxkernel.core.own.event.JFExitEv;
import com.obdeno.fxkernel.core.own.event.JFInitEv;
import com.obdeno.fxkernel.core.own.event.JFLoginEv;
import com.obdeno.fxkernel.core.own.event.JFLogoutEv;
import com.obdeno.fxkernel.core.own.event.JFPayEv;
import com.obdeno.fxkernel.core.own.event.JFSwitchEv;
import com.obdeno.fxkernel.core.own.realname.polling.HeartBeatPolling;
import com.obdeno.fxkernel.core.sdk.IPlatformSDK;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.core.sdk.event.EvLogin;
import com.obdeno.fxkernel.core.sdk.event.EvLogout;
import com.obdeno.fxkernel.core.sdk.event.EvPay;
import com.obdeno.fxkernel.framework.log.JFLog;
import com.obdeno.fxkernel.framework.log.LogFactory;
import com.obdeno.fxkernel.framework.xbus.Bus;
import com.obdeno.fxkernel.framework.xbus.annotation.BusReceiver;

import java.util.HashMap;

/**
 * sdk 核心交互
 */
public class PlatformSdkImpl implements IPlatformSDK {

    public static final String TAG = StringDecoder.decodeString(new byte[]{},
            new byte[]{});
    public static JFLog LOG = LogFactory.getLog(StringDecoder.decodeString(new byte[]{},
            new byte[]{}), true);

    public Activity activity;
    /**
     * The three helpers are created by init and set back to null by release; login, logout,
     * switchAccount and pay call them without a null check, so init must run first.
     */
    public FloatBallController lifecycleHelper;
    public LoginManager accountHelper;
    public PayDialogLauncher payHelper;

    @Override
    public void onCreate(Activity activity) {
        LOG.print(StringDecoder.decodeString(new byte[]{},
                new byte[]{}));
    }

    @Override
    public void onStart(Activity activity) {
        LOG.print(StringDecoder.decodeString(new byte[]{},
                new byte[]{}));
    }

    @Override
    public void onResume(Activity activity) {
        LOG.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        // The ball is shown in the foreground and hidden on pause; both steps are skipped before
        // init or after release.
        if (lifecycleHelper != null) lifecycleHelper.showBall();
    }

    @Override
    public void onPause(Activity activity) {
        LOG.print(StringDecoder.decodeString(new byte[]{},
                new byte[]{}));
        if (lifecycleHelper != null) lifecycleHelper.hideBall();
    }

    @Override
    public void onStop(Activity activity) {
        LOG.print(StringDecoder.decodeString(new byte[]{},
                new byte[]{}));
        // Only a finishing activity releases here, so a plain stop keeps the helpers; onDestroy
        // releases unconditionally.
        if (activity != null && activity.isFinishing()) {
            release();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        LOG.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        release();
    }

    /**
     * Each helper is nulled after teardown, so a second call does nothing: when onStop has
     * released a finishing activity, the later onDestroy finds all three fields null and skips
     * every block.
     */
    public final void release() {
        if (lifecycleHelper != null) {
            lifecycleHelper.release();
            // Unregistered from the Bus that init registered it with, so it stops receiving events
            // after release.
            Bus.getDefault().unregister(lifecycleHelper);
            lifecycleHelper = null;
        }
        if (payHelper != null) {
            payHelper.onDestroy();
            payHelper = null;
        }
        if (accountHelper != null) {
            accountHelper.dismissAll();
            accountHelper = null;
        }
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onExitEvent(JFExitEv ev) {
        LOG.print(StringDecoder.decodeString(new byte[]{},
                new byte[]{}) + ev.toString());
        // On a non-zero ret the float ball, removed by exitGame before the dialog, is shown again;
        // with ret 0 heartbeat polling is stopped instead. Either way the event is forwarded
        // wrapped in ExitResult.
        if (ev.getRet() != 0) {
            Bus.getDefault().post(FloatStateEvent.createShowEvent());
        } else {
            HeartBeatPolling.getInstance().destroyPolling();
        }
        Bus.getDefault().post(new ExitResult(ev));
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onInitEvent(JFInitEv ev) {
        LOG.print(StringDecoder.decodeString(new byte[]{},
                new byte[]{}) + ev.toString());
        Bus.getDefault().post(new InitResult(ev));
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onLoginEvent(JFLoginEv ev) {
        LOG.print(StringDecoder.decodeString(new byte[]{},
                new byte[]{}) + ev.toString());
        // The float ball removed in login is shown again only after the login result is posted and
        // PostLoginTask has run.
        Bus.getDefault().post(new EvLogin(ev));
        SDKData.setFwSwitchStatus(true);
        PostLoginTask.run();
        Bus.getDefault().post(FloatStateEvent.createShowEvent());
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onLogoutEvent(JFLogoutEv ev) {
        LOG.print(StringDecoder.decodeString(new byte[]{},
                new byte[]{}));
        // Unlike the other handlers, logout removes the float ball and posts EvLogout without
        // passing on the original event.
        Bus.getDefault().post(FloatStateEvent.createRemoveEvent());
        Bus.getDefault().post(new EvLogout());
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onPayEvent(JFPayEv ev) {
        LOG.print(StringDecoder.decodeString(new byte[]{},
                new byte[]{}) + ev.toString());
        // Resumes heartbeat polling and shows the float ball that pay removed before starting the
        // pay flow.
        HeartBeatPolling.getInstance().resumePolling();
        Bus.getDefault().post(FloatStateEvent.createShowEvent());
        Bus.getDefault().post(new EvPay(ev));
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onSwitchEvent(JFSwitchEv ev) {
        LOG.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + ev.toString());
        // Handled like a login: the result is forwarded, the switch status set true, and the float
        // ball removed in switchAccount shown again.
        Bus.getDefault().post(new SwitchResult(ev));
        SDKData.setFwSwitchStatus(true);
        Bus.getDefault().post(FloatStateEvent.createShowEvent());
    }

    @Override
    public void onRestart(Activity activity) {
        LOG.print(StringDecoder.decodeString(new byte[]{},
                new byte[]{}));
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        LOG.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {
        LOG.print(StringDecoder.decodeString(new byte[]{},
                new byte[]{}));
    }

    @Override
    public void init(Activity activity) {
        LOG.print(StringDecoder.decodeString(new byte[]{},
                new byte[]{}));
        // The helpers are created before the success event is posted, so a caller reacting to init
        // can call login or pay straight away.
        this.activity = activity;
        lifecycleHelper = new FloatBallController(activity);
        Bus.getDefault().register(lifecycleHelper);
        accountHelper = new LoginManager();
        payHelper = new PayDialogLauncher();
        Bus.getDefault().post(JFInitEv.getSucc());
    }

    @Override
    public void exitGame(Activity activity) {
        LOG.print(StringDecoder.decodeString(new byte[]{},
                new byte[]{}));

        // The float ball is removed while the exit dialog is up; the choice comes back in
        // onExitEvent as a success or a fail with code 102.
        Bus.getDefault().post(FloatStateEvent.createRemoveEvent());
        ExitDialog.showExit(activity, new ExitDialog.ExitCallback() {
            @Override
            public void onExit() {
                //确定退出
                Bus.getDefault().post(JFExitEv.getSucc());
            }

            @Override
            public void toContinue() {
                //继续游戏
                Bus.getDefault().post(JFExitEv.getFail(
                        102,
                        StringDecoder.decodeString(new byte[]{},
                                new byte[]{})
                ));
            }
        });

    }

    @Override
    public void login(Activity activity) {
        LOG.print(StringDecoder.decodeString(new byte[]{},
                new byte[]{}));
        // Before SDK initialization the login fails at once with code 102 through a JFLoginEv, and
        // the login manager is never reached.
        if (!SDKCore.isSdkInitialized()) {
            //SDK没有初始化
            Bus.getDefault().post(JFLoginEv.getFail(
                    102,
                    StringDecoder.decodeString(new byte[]{},
                            new byte[]{})
            ));
            return;
        }
        Bus.getDefault().post(FloatStateEvent.createRemoveEvent());

        accountHelper.login(activity);
    }

    @Override
    public void logout(Activity activity) {
        LOG.print(StringDecoder.decodeString(new byte[]{},
                new byte[]{}));
        // No initialization check or float ball change here; the call goes straight to the login
        // manager.
        accountHelper.logout(activity);
    }

    @Override
    public void switchAccount(Activity activity) {
        LOG.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));

        // Same guard as login: an uninitialized SDK yields a JFSwitchEv fail with code 102.
        if (!SDKCore.isSdkInitialized()) {
            //SDK没有初始化
            Bus.getDefault().post(JFSwitchEv.getFail(
                    102,
                    StringDecoder.decodeString(new byte[]{},
                            new byte[]{})
            ));
            return;
        }

        Bus.getDefault().post(FloatStateEvent.createRemoveEvent());
        accountHelper.switchAccount(activity);
    }

    /**
     * Always returns null; no pre-pay step is performed.
     */
    @Override
    public String prePay(Activity activity) {
        //预支付
        return null;
    }

    @Override
    public void pay(Activity activity, HashMap<String, String> params) {
        // params is dereferenced in this log line before any guard, so it must not be null.
        LOG.print(StringDecoder.decodeString(new byte[]{}, new byte[]{})
                + params.toString());
        // Two guards run in order, first an uninitialized SDK and then a user who is not logged
        // in; each posts a JFPayEv fail and returns before the float ball is removed.
        if (!SDKCore.isSdkInitialized()) {
            //SDK没有初始化
            Bus.getDefault().post(JFPayEv.getFail(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
            return;
        }

        if (!SDKCore.isSdkLogined()) {
            //用户尚未登录
            Bus.getDefault().post(JFPayEv.getFail(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
            return;
        }
        Bus.getDefault().post(FloatStateEvent.createRemoveEvent());
        payHelper.start(activity, params);
    }

    @Override
    public void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LOG.print(StringDecoder.decodeString(new byte[]{},
                new byte[]{}));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LOG.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
    }

    @Override
    public void submitInfo(Activity activity, HashMap<String, String> params) {
        // Only logs the submitted params; nothing is forwarded.
        LOG.print(StringDecoder.decodeString(new byte[]{},
                new byte[]{}) + params.toString());
    }
}
