/*
 * Sets up Umeng push in two stages. PreInit pre-initialises from a stored AppKey, or else posts
 * the encrypted package name to a config server, stores the returned key and secrets, and starts
 * init itself. init reads the stored key and message secret back, installs the handlers and
 * registers the device. It keeps the token in a static field and passes it, or an empty string on
 * any failure, to the callback.
 */
package com.obdeno.upush.helper;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.obdeno.upush.api.JPushCallback;
import com.obdeno.upush.core.SDKCore;
import com.obdeno.upush.utils.APIEncrypt;
import com.obdeno.upush.utils.HttpClient;
import com.obdeno.upush.utils.SPUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {

    public static final String TAG = "JPushHelper";

    /**
     * Only onSuccess assigns this; a later successful registration overwrites it.
     */
    private static String deviceToken = "";

    /**
     * Returns true only when the AppKey is already stored, and the caller must then call init; on
     * false the asynchronous request below starts init or reports failure by itself.
     */
    public static boolean PreInit(final Context context, final JPushCallback callback){

        String key = SPUtils.getInstance().getString("UMENG_APP_KEY");

        //已经存储过了 就不需要再次去更新了
        if (!key.isEmpty()) {
            UMConfigure.preInit(context, key, "Umeng");
            return true;
        }

        HashMap<String,String> map = new HashMap<>();
        // Needs SDKCore.init first: otherwise getApplication() is null and this throws before any
        // request is sent.
        map.put("pkg",SDKCore.get().getApplication().getPackageName());

        // The encrypted body carries the version tag and the package map; the URL query repeats
        // the package name.
        APIEncrypt encrypt = APIEncrypt.on("version","1.0.1").add(map);

        HttpClient.post("http://push.example:8091/upush?pkg=" + SDKCore.get().getApplication().getPackageName())
                .bytes(encrypt.encrypt())
                .requestAsync(new HttpClient.IPlainTextResult() {
                    @Override
                    public void onResult(String body) {
                        try {

                            JSONObject object = new JSONObject(body);
                            // Any code other than 200 is a failure: the callback gets an empty
                            // string and nothing is stored, so the next start asks again.
                            if(object.getInt("code") != 200){

                                if(callback != null){
                                    callback.onResult("");
                                }
                                return;
                            }

                            // All three fields are read before anything is saved, so a missing one
                            // throws into the catch and leaves storage untouched.
                            String appkey = object.getString("pushAppKey");
                            String umengSecret = object.getString("umengMsgSecret");
                            String pushSecret = object.getString("appMasterSecret");

                            // Stored before init because init reads the key and message secret
                            // from SPUtils, not from these locals; a stored key also makes later
                            // starts skip this request.
                            SPUtils.getInstance().put("UMENG_APP_KEY",appkey);
                            SPUtils.getInstance().put("UMENG_MESSAGE_SECRET",umengSecret);
                            SPUtils.getInstance().put("APP_MASTER_SECRET",pushSecret);

                            // As on the cached path, preInit comes before init.
                            UMConfigure.preInit(context, appkey, "Umeng");

                            // Same split as JfPushSDK.init: a new thread on the main process,
                            // inline on this callback's thread elsewhere.
                            if (UMUtils.isMainProgress(context)) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PushHelper.init(context,callback);
                                    }
                                }).start();
                            } else {
                                PushHelper.init(context,callback);
                            }


                        } catch (JSONException e) {
                            // A malformed body or missing field is reported like a server failure,
                            // with an empty token.
                            e.printStackTrace();
                            if(callback != null){
                                callback.onResult("");
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errMsg) {

                        // Nothing is stored here either, so the next start retries the request.
                        Log.e(TAG, "errMsg: " + errMsg + " code: " + errorCode );
                        if(callback != null){
                            callback.onResult("");
                        }
                    }
                });

        return false;
    }

    public static String getDeviceToken(){

        return deviceToken;
    }

    /**
     * Expects UMENG_APP_KEY and UMENG_MESSAGE_SECRET in SPUtils, which PreInit ensures before
     * either path calls this.
     */
    public static void init(final Context context,final JPushCallback callback) {

        UMConfigure.init(context, SPUtils.getInstance().getString("UMENG_APP_KEY"), "Umeng", UMConfigure.DEVICE_TYPE_PHONE,SPUtils.getInstance().getString("UMENG_MESSAGE_SECRET"));

        PushAgent mPushAgent = PushAgent.getInstance(context);

//参数一：当前上下文context；
//参数二：应用申请的Appkey；
//参数三：渠道名称；
//参数四：设备类型，必须参数，传参数为UMConfigure.DEVICE_TYPE_PHONE则表示手机；传参数为UMConfigure.DEVICE_TYPE_BOX则表示盒子；默认为手机；
//参数五：Push推送业务的secret，需要集成Push功能时必须传入Push的secret，否则传空。

        pushSetting(context);

        //注册推送服务 每次调用register都会回调该接口
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.i(TAG,"deviceToken: " + deviceToken);

                //获取到Token，就代表着已初始化完成
                PushHelper.deviceToken = deviceToken;
                // The token is stored before the callback, so getDeviceToken already returns it
                // inside onResult.
                if(callback != null){
                    callback.onResult(PushHelper.deviceToken);
                }

            }

            @Override
            public void onFailure(String s, String s1) {
                // deviceToken is left unchanged, so an earlier token stays readable.
                Log.e(TAG, "register failed! code:" + s + ",desc:" + s1);
                if(callback != null){
                    callback.onResult("");
                }
            }
        });

        if (UMUtils.isMainProgress(context)) {
            registerDevicePush(context);
        }

    }

    /**
     * Runs before register in init, so the handlers are in place before registration starts.
     */
    private static void pushSetting(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);

        // Each override only calls super, so messages and notification building keep the library's
        // default behaviour.
        UmengMessageHandler messageHandler = new UmengMessageHandler(){
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                super.dealWithCustomMessage(context,msg);
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
            }

            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                return super.getNotification(context,msg);
            }
        };
        // Caps how many of this app's notifications are shown at once at three.
        mPushAgent.setDisplayNotificationNumber(3);
        mPushAgent.setMessageHandler(messageHandler);

        // Click handling likewise keeps the default dismiss, launch and open-activity behaviour.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context,msg);
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
            }

        };

        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    private static void registerDevicePush(Context context) {

    }

}
