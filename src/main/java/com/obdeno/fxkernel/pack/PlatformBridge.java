/*
 * Routes a game's SDK calls (init, login, logout, account switch, payment, role submission, exit
 * and Android lifecycle callbacks) to one IPlatformSDK implementation chosen when the bridge is
 * constructed. The constructor uses PlatformSdkImpl when SDKApplication.isJFPlatform() is true;
 * otherwise it builds the configured platform class by reflection. In both cases it registers that
 * object on the default Bus so the object receives posted events. Calls that change the account
 * destroy HeartBeatPolling before delegating; polling stops in onPause, resumes in onResume when
 * logged in, and starts from one submit-type branch of submitRoleInfo. Phone-bind and
 * fallback-exit outcomes are reported by posting events on the Bus rather than by return values.
 */
package com.obdeno.fxkernel.pack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.obdeno.fxkernel.core.open.OpenBean;
import com.obdeno.fxkernel.core.open.event.OExitEv;
import com.obdeno.fxkernel.core.own.event.JFExitEv;
import com.obdeno.fxkernel.core.own.realname.polling.HeartBeatPolling;
import com.obdeno.fxkernel.core.sdk.IPlatformSDK;
import com.obdeno.fxkernel.core.sdk.SDKApplication;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.core.sdk.ads.JFAds;
import com.obdeno.fxkernel.core.sdk.track.Track;
import com.obdeno.fxkernel.framework.common.ResUtil;
import com.obdeno.fxkernel.framework.utils.ReflectUtils;
import com.obdeno.fxkernel.framework.xbus.Bus;

import java.util.HashMap;

public class PlatformBridge {

    /**
     * Created lazily on the first pay call and reused for every later payment.
     */
    public PayResponseHandler payManager;
    public IPlatformSDK platformSdk;
    public SDKCore sdkCore;

    /**
     * The chosen implementation stays registered on the Bus until onDestroy, or until onStop with
     * a finishing activity.
     */
    public PlatformBridge(SDKCore sdk){
        this.sdkCore = sdk;
        if(SDKApplication.isJFPlatform()) {
            platformSdk = new PlatformSdkImpl();
        }else{
            platformSdk = createPlatformSdk();
        }
        Bus.getDefault().register(platformSdk);
    }

    /**
     * get platform sdk implemented
     * @return platform sdk
     */
    public final IPlatformSDK createPlatformSdk(){
        // Loads the class named by the platform config and calls its constructor with an OpenBean
        // built from the SDK and platform configs; the cast throws ClassCastException if that
        // class does not implement IPlatformSDK.
        return (IPlatformSDK) ReflectUtils.reflect(SDKApplication.getPlatformConfig().getPlatformClass()).newInstance(OpenBean.init(SDKApplication.getSdkConfig(),SDKApplication.getPlatformConfig())).get();
    }

    public void init(Activity ctx) {
        // HeartBeatPolling receives the activity before the platform SDK is initialised.
        HeartBeatPolling.getInstance().setMainAct(ctx);
        platformSdk.init(ctx);
    }

    public void login(Activity ctx) {
        // Polling is destroyed before delegating, as in logout and switchAccount.
        HeartBeatPolling.getInstance().destroyPolling();
        platformSdk.login(ctx);
    }

    public boolean shouldShowBind() {
        // True only on the JF platform when SDKData's bind flag is also set; every other platform
        // returns false.
        return SDKApplication.isJFPlatform() && SDKData.isBindShow();
    }

    public void logout(Activity ctx) {
        HeartBeatPolling.getInstance().destroyPolling();
        platformSdk.logout(ctx);
    }

    public void exit(Activity ctx) {
        // The platform SDK handles exit when the configured show-exit value equals the decoded
        // constant or once the SDK is initialised; otherwise the bridge shows its own confirmation
        // dialog. getShowExit() must not return null here.
        if(SDKApplication.getPlatformConfig().getShowExit().equals(StringDecoder.decodeString(new byte[]{}, new byte[]{})) || SDKCore.isSdkInitialized()) {
            platformSdk.exitGame(ctx);
        }else{
            showExitDialog(ctx);
        }
    }

    public void switchAccount(Activity activity) {
        HeartBeatPolling.getInstance().destroyPolling();
        platformSdk.switchAccount(activity);
    }

    public void checkPhoneBind(Activity mainActivity) {
        // An already-bound account gets a result event at once with no UI. Otherwise the bind
        // dialog is shown on the UI thread and its outcome is posted as a PhoneBindResult, where
        // cancel carries code 103, the same code the exit dialog uses for a declined exit.
        if (SDKData.isPhoneBind()) {
            Bus.getDefault().post(PhoneBindResult.create(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        } else {
            SDKCore.getMainAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhoneBindDialog.show(SDKCore.getMainAct(), true, new PhoneBindDialog.ResultListener() {
                        @Override
                        public void onBindSuccess() {
                            Bus.getDefault().post(PhoneBindResult.create(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                        }

                        @Override
                        public void onCancel() {
                            Bus.getDefault().post(PhoneBindResult.create(103,StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                        }
                    });
                }
            });
        }
    }

    public void onPause(Activity activity) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        platformSdk.onPause(activity);
        // Polling stops while the activity is paused; onResume resumes it only if the SDK is
        // logged in.
        if(HeartBeatPolling.getInstance()!=null){
            HeartBeatPolling.getInstance().stopPolling();
        }
    }
    public void onResume(Activity activity) {
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        platformSdk.onResume(activity);
        if(HeartBeatPolling.getInstance()!=null&&SDKCore.isSdkLogined()){
            HeartBeatPolling.getInstance().resumePolling();
        }
    }

    public void onStop(Activity activity) {
        platformSdk.onStop(activity);
        // When the activity is finishing, stopping also unregisters the platform SDK from the Bus,
        // so it stops receiving events before onDestroy unregisters it again.
        if(platformSdk!=null&&activity!=null&&activity.isFinishing()){
            Bus.getDefault().unregister(platformSdk);
        }
    }

    public void onStart(Activity activity) {
        platformSdk.onStart(activity);
    }

    public void onRestart(Activity activity) {
        platformSdk.onRestart(activity);
    }

    public void onCreate(Activity activity) {
        platformSdk.onCreate(activity);
    }

    public void onDestroy(Activity activity) {
        platformSdk.onDestroy(activity);
        if(platformSdk!=null){
            Bus.getDefault().unregister(platformSdk);
        }
    }

    public void submitRoleInfo(Activity context, HashMap<String, String> params) {
        // Each role field is copied from params into SDKData under its decoded key; a missing key
        // stores null.
        SDKData.setGameRoleId(params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        SDKData.setGameRoleName(params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        SDKData.setGameRoleLevel(params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        SDKData.setGameServerId(params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        SDKData.setGameServerName(params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        SDKData.setGameBalance(params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        SDKData.setGameVip(params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        SDKData.setGamePartyName(params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        SDKData.setGameExt(params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        SDKData.setGameCreateTime(params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        SDKData.setGameRoleGender(params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        SDKData.setGameRoleFightValue(params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        SDKData.setGameRoleProfession(params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        // the submit type selects the role tracking code (1-6)
        String submitType = params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        // The branches are tested in order and the first match wins. A type that matches none of
        // them skips tracking but still reaches platformSdk.submitInfo below.
        if (submitType.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
            Track.trackRole(params, 2);
            // The role-creation branch, tracked with code 2, also reports the new role to JFAds
            // using the id and name just stored.
            JFAds.getInstance().onRoleCreate(context, SDKData.getGameRoleId(),SDKData.getGameRoleName());
        } else if (submitType.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
            Track.trackRole(params, 3);
        } else if (submitType.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
            Track.trackRole(params, 4);
        } else if (submitType.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
            Track.trackRole(params, 5);
        } else if (submitType.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
            Track.trackRole(params, 6);
        } else if (submitType.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
            // Only this branch starts heartbeat polling, and only when the SDK is logged in,
            // before it tracks with code 1.
            if(SDKCore.isSdkLogined()){
                HeartBeatPolling.getInstance().startPolling();
            }
            Track.trackRole(params, 1);
        }
        // Reached for every submit type, after SDKData has been updated.
        platformSdk.submitInfo(context, params);
    }

    public void pay(final Activity context , final HashMap<String, String> params) {
        // When the platform's prePay id is non-empty, it is added to params under a decoded key
        // before the order request starts.
        String cpPayId = prePay(context);
        if(!TextUtils.isEmpty(cpPayId)){
            params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}),cpPayId);
        }
        if(payManager==null){
            payManager = new PayResponseHandler();
        }
        // The callback stores the returned order value in SDKData, then picks the payment path.
        // The JF platform pays with the result map. Otherwise a non-empty value under the checked
        // key opens PayDialogLauncher with the original params, and any other case goes to the
        // platform SDK with the original params.
        payManager.start(context, params, new PayResponseHandler.ParamsCallback() {
            @Override
            public void onResult(HashMap<String, String> result) {
                SDKData.setCurrentMPayOrder(result.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                if (SDKApplication.isJFPlatform()) {
                    platformSdk.pay(context, result);
                } else if (result.containsKey(StringDecoder.decodeString(new byte[]{}, new byte[]{})) &&
                        !TextUtils.isEmpty(result.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})))) {
                    localPay = new PayDialogLauncher();
                    localPay.start(context, params);
                } else {
                    platformSdk.pay(context, params);
                }
            }
        });
    }

    /**
     * Replaced with a new launcher each time the local payment path is taken.
     */
    public PayDialogLauncher localPay;

    public void trackEvent(Activity context, HashMap<String, String> params) {
        // The activity is unused; the params go straight to Track.
        Track.trackEvent(params);
    }

    public final void showExitDialog(Context context){
        // The dialog cannot be cancelled, so the user must pick a button. Confirm posts a success
        // exit event and cancel posts a failure with code 103, each as the JF or the other event
        // type to match the platform.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}),context)).setCancelable(false)
                .setPositiveButton(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}),context),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                if(SDKApplication.isJFPlatform()){
                                    Bus.getDefault().post(JFExitEv.getSucc());
                                }else{
                                    Bus.getDefault().post(OExitEv.getSucc());
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton(ResUtil.getStringID(StringDecoder.decodeString(new byte[]{}, new byte[]{}),context),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                if(SDKApplication.isJFPlatform()){
                                    Bus.getDefault().post(JFExitEv.getFail(103,StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                                }else{
                                    Bus.getDefault().post(OExitEv.getFail(103,StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                                }
                                dialog.dismiss();
                            }
                        }).show();
    }
    public final String prePay(Activity context) {
        // May return null or empty, which pay checks with TextUtils.isEmpty before using the
        // value.
        return platformSdk.prePay(context);
    }

    public void onActivityResult(Activity mainActivity,int requestCode, int resultCode, Intent data) {
        // This and the remaining activity callbacks are forwarded unchanged to the platform SDK.
        platformSdk.onActivityResult(mainActivity,requestCode,resultCode,data);
    }

    public void sdkOnRequestPermissionsResult(Activity mainActivity, int requestCode, String[] permissions, int[] grantResults) {
        platformSdk.sdkOnRequestPermissionsResult(mainActivity,
                requestCode,permissions,grantResults);
    }

    public void onNewIntent(Activity mainActivity, Intent intent) {
        platformSdk.onNewIntent(mainActivity,intent);
    }

    public void onConfigurationChanged(Activity mainActivity, Configuration newConfig) {
        platformSdk.onConfigurationChanged(mainActivity,newConfig);
    }
}
