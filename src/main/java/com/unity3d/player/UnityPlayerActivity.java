/*
 * Hosts the Unity player as a full-screen activity and connects it to the JF SDK and the push SDK.
 * onCreate builds the UnityPlayer, applies immersive full-screen mode, starts SDK initialization
 * and registers the logout callback. From then on, lifecycle, input, intent, permission and
 * configuration events go to the player, and some of them also go to JFSdkApi. Public methods
 * start login, payment, role reporting and exit, and their results return to Unity through
 * UnitySendMessage to the GameMaster object. A payment stores price and item in fields that the
 * completion path reads later when it builds the revenue JSON.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.obdeno.fxkernel.core.api.JFConstants;
import com.obdeno.fxkernel.core.api.JFPayInfo;
import com.obdeno.fxkernel.core.api.JFSdkApi;
import com.obdeno.fxkernel.core.api.JFSubmitInfo;
import com.obdeno.fxkernel.core.api.callback.JFCallback;
import com.obdeno.fxkernel.core.api.callback.JFLogoutCallback;
import com.obdeno.fxkernel.core.api.callback.JFPayCallback;
import com.obdeno.upush.JfPushSDK;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Created in onCreate. Every lifecycle and input override below dereferences it, so those
     * callbacks depend on onCreate having run first.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Passed to sdkInit as the application ID.
     */
    private String jfAppID = "YOUR_JF_APP_ID";

    /**
     * YMtongji writes this into the revenue JSON as the source value.
     */
    public static int Pay_ZhangYou = 10;

    /**
     * Set on each pay request. YMtongji reads price and item after the payment finishes, so they
     * hold the values from the most recent SendJFPayReq call.
     */
    protected boolean isGiftSuccess;
    protected double price;
    protected String item;

    /**
     * Parses the SDK config string as JSON. Invalid JSON, or a missing game_id, partner, pkg_id or
     * sdk_version key, throws JSONException. That sends control to the failure log, which records
     * the raw string.
     */
    private void GetSDKCfg() {
        String gameCfgString = JFSdkApi.getInstance().sdkGetConfig(this);
        try {
            JSONObject jsonObject = new JSONObject(gameCfgString);
            String gameID = jsonObject.getString("game_id");
            String partnerID = jsonObject.getString("partner");
            String channelID = jsonObject.getString("pkg_id");
            String sdkVer = jsonObject.getString("sdk_version");

            OutPutMsg("SDK参数", "SDK参数为: " + gameCfgString.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            OutPutMsg("SDK参数获取失败", "SDK参数获取失败: " + gameCfgString.toString());
        }
    }

    /**
     * Starts SDK initialization with this activity and the app ID, and passes the trailing false
     * flag on to the SDK. A failure is only logged and nothing here retries.
     */
    private void InitJFSDK() {
        JFSdkApi.getInstance().sdkInit(this, jfAppID, new JFCallback() {
            @Override
            public void onFail(int code, String msg) {
                OutPutMsg("SDK初始化", "SDK初始化失败，重新调用SDK初始化接口！\n" + "code --> " + code + "\nmsg --> " + msg);
            }
            @Override
            public void onSuccess(String result) {
                try {
                    // The success result must be JSON with sdkDeviceId. If that key is missing,
                    // the exception skips the privacy call below.
                    JSONObject sdkObject = new JSONObject(result);
                    String sdkDeviceId = sdkObject.getString("sdkDeviceId");

                    OutPutMsg("SDK初始化", "SDK初始化成功：\nsdkDeviceId --> " + sdkDeviceId);
                    // Runs only after init succeeds, and it passes the Application rather than the
                    // Activity.
                    LebianSdk_SetPrivacyChecked(getApplication());  //乐变渠道用
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, false);
    }


    //乐变渠道用
    public static void LebianSdk_SetPrivacyChecked(Application application) {
        // Returns early on a null application because the lookup below needs its class loader.
        if (application == null) {
            return;
        }

        try {
            // Loads the class by name through the app's class loader without running static
            // initialization. If the class is absent, ClassNotFoundException reaches the catch
            // below and the call has no effect.
            Class clsLebianSdk = Class.forName("com.galtenor.lbsdk.LebianSdk", false, application.getClassLoader());
            Method setPrivacyChecked = clsLebianSdk.getDeclaredMethod("setPrivacyChecked", Application.class);
            // setAccessible lets the call go through even when the method is not public.
            setPrivacyChecked.setAccessible(true);

            // Passes the Class object as the receiver, which invoke ignores when the method is
            // static. Any reflection failure is caught and printed.
            setPrivacyChecked.invoke(clsLebianSdk, application);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every SDK result is logged at error level, with the first argument used as the tag.
     */
    private void OutPutMsg(String appName, String msg) {
        Log.e(appName, msg);
    }

    private void SelfAdaptToScreen() {

        // The layout flags let content draw under the system bars, and the hide flags remove the
        // bars. IMMERSIVE_STICKY shows the bars only briefly after a swipe, then hides them again.
        this.getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // Sticky immersive mode
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


        // Display cutout modes exist from API 28. When setAttributes runs, lp holds SHORT_EDGES,
        // so the window extends into a cutout on the short screen edges.
        if (Build.VERSION.SDK_INT >= 28) {

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // 设置页面延伸到刘海区显示
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

    }

    public void CopyTextToClipboard(final String text) {

        // Posted to the UI thread because Toast needs a looper thread, which lets callers on any
        // thread use this method.
        runOnUiThread(new Runnable() {
            public void run() {

                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is playerId, and the copied text is whatever the caller passes.
                ClipData clipData = ClipData.newPlainText("playerId", text);
                cmb.setPrimaryClip(clipData);

                Toast.makeText(UnityPlayerActivity.this,"邀请码复制成功",Toast.LENGTH_SHORT).show();
            }
        });
    }

    public String GetDeviceToken(){

       return JfPushSDK.getDeviceToken();
    }

    public void QuitJFSDK(String days) {
    }

    public void ChangeUserZY(String sendText) {

    }

    public void ZYExitGame() {

        // Runs the SDK exit flow. Only on success is the activity finished and the process ended
        // with status 1. On failure it logs and the game keeps running.
        JFSdkApi.getInstance().sdkGameExit(this, new JFCallback() {
            @Override
            public void onFail(int code, String msg) {
                OutPutMsg("SDK退出失败", "SDK退出失败: \ncode --> " + code + "\nmsg --> " + msg);
            }

            @Override
            public void onSuccess(String result) {

                UnityPlayerActivity.this.finish();
                System.exit(1);
            }
        });
    }

    /**
     * Registered once from onCreate. When the SDK reports a logout, GameMaster receives ReToLogin,
     * the same message a cancelled login sends.
     */
    public void SetLogOutCallBack() {
        //SDK注销回调下发
        JFSdkApi.getInstance().setLogoutCallback(new JFLogoutCallback() {
            @Override
            public void onLogout() {

                OutPutMsg("SDK注销成功", "SDK注销成功");
                UnityPlayer.UnitySendMessage("GameMaster", "ReToLogin", "obdeNoReToLogin");
            }
        });
    }

    /**
     * roleType selects the report: 1 sends a create event, 2 sends an enter event, and any other
     * value sends nothing. The two builders differ only in submitType, and both callbacks only
     * log.
     */
    public void JFSdkSubmitInfo(final String roleId, final String roleName, final String zoneId, final String zoneName, int roleType) {
        if (roleType == 1) {// 1角色创建 标识
            JFSubmitInfo createInfo = new JFSubmitInfo.SubmitBuilder().submitRoleId(roleId)
                    .submitRoleName(roleName)
                    .submitServerId(zoneId)
                    .submitServerName(zoneName)
                    .submitType(JFConstants.SUBMIT_TYPE_CREATE)
                    .build();

            JFSdkApi.getInstance().sdkSubmitInfo(this, createInfo, new JFCallback() {
                @Override
                public void onFail(int code, String msg) {
                    OutPutMsg("SDK上传", "角色创建上传失败！\n" + "code --> " + code + "\nmsg --> " + msg);
                }

                @Override
                public void onSuccess(String result) {
                    OutPutMsg("SDK上传", "角色创建上传成功！");
                }
            });
        } else if (roleType == 2) { // 2角色登录 标识
            JFSubmitInfo enterInfo = new JFSubmitInfo.SubmitBuilder().submitRoleId(roleId)
                    .submitRoleName(roleName)
                    .submitServerId(zoneId)
                    .submitServerName(zoneName)
                    .submitType(JFConstants.SUBMIT_TYPE_ENTER)
                    .build();

            JFSdkApi.getInstance().sdkSubmitInfo(this, enterInfo, new JFCallback() {
                @Override
                public void onFail(int code, String msg) {
                    OutPutMsg("SDK上传", "角色进入游戏上传失败！\n" + "code --> " + code + "\nmsg --> " + msg);
                }

                @Override
                public void onSuccess(String result) {
                    OutPutMsg("SDK上传", "角色进入游戏上传成功！");
                }
            });
        }
    }

    /**
     * Forwards the amount with an empty tag. The WithJson variant below passes the caller's tag
     * instead.
     */
    public void SendToJuLiangSDK(String amount) {

        JFSdkApi.getInstance().sdkGameAddiction(this, amount,"");
    }

    public void SendToJuLiangSDKWithJson(String amount, String tag) {

        JFSdkApi.getInstance().sdkGameAddiction(this, amount, tag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects feature requests once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Runs the unity extra through the overridable hook and stores the result back into the
        // intent before the UnityPlayer is built.
        String unityCommandLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", unityCommandLine);

        // Starts the push SDK. This line does not keep getDeviceToken's return value, and
        // GetDeviceToken asks the SDK again whenever it is called.
        JfPushSDK.onAppStart(this);
        JfPushSDK.getDeviceToken();

        // This activity serves as both the context and the listener for the player's unload and
        // quit events.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);

        // Gives the player focus so it receives key input.
        mUnityPlayer.requestFocus();

        // Runs after setContentView, so the decor view already holds the player when the flags are
        // applied.
        SelfAdaptToScreen();

        // Starts SDK initialization before the logout callback is registered on the next line.
        InitJFSDK();

        SetLogOutCallBack();
    }

    /**
     * Returns the argument unchanged by default, including null. Subclasses can override this to
     * alter the Unity command line before the player reads it.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // To support deep linking, we need to make sure that the client can get access to
        // the last sent intent. The clients access this through a JNI api that allows them
        // to get the intent set on launch. To update that after launch we have to manually
        // replace the intent with the one caught here.
        setIntent(intent);
        // Both the player and the SDK receive the new intent after setIntent, so later getIntent
        // calls return it as well.
        mUnityPlayer.newIntent(intent);
        JFSdkApi.getInstance().sdkOnNewIntent(this, intent);
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // When the player unloads, the task moves to the background instead of the activity
        // finishing.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCod, Intent data) {
        super.onActivityResult(requestCode, resultCod,data);
        // Every result reaches the SDK whatever its request code, because this class does no
        // filtering first.
        JFSdkApi.getInstance().sdkOnActivityResult(this,requestCode,resultCod,data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed to the SDK unfiltered, after the default handling.
        JFSdkApi.getInstance().sdkOnRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroys the player before the activity's own teardown runs.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the RUNNING_CRITICAL level triggers lowMemory. Other trim levels get just the
        // default handling.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        // Configuration changes go to both the player and the SDK, in that order.
        JFSdkApi.getInstance().sdkOnConfigurationChanged(this,newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to the player. Other events take normal dispatch,
        // which reaches onKeyDown and onKeyUp below and from there the player.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The return value comes from the player, so any key it does not consume is reported as
        // unhandled.
        return mUnityPlayer.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.onGenericMotionEvent(event);
    }

    public void LoginClickJF() {

        // The SDK login is started from the UI thread, and its callbacks show toasts on this
        // activity.
        runOnUiThread(new Runnable() {
            public void run() {

                JFSdkApi.getInstance().sdkLogin(UnityPlayerActivity.this, new JFCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        OutPutMsg("SDK登录失败", "SDK登录失败: \n" + "code --> " + code + "\nmsg --> " + msg);

                        // A cancel also sends ReToLogin to GameMaster, the same message as the
                        // logout callback. Other failure codes only log and show a toast.
                        if (code == 103) { // code 为103时 代表玩家取消了登录回首页
                            Toast.makeText(UnityPlayerActivity.this, "您已取消登录", Toast.LENGTH_SHORT).show();
                            UnityPlayer.UnitySendMessage("GameMaster", "ReToLogin", "obdeNoReToLogin");

                        } else {
                            Toast.makeText(UnityPlayerActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // If token, userId, userName or partner_id is missing, getString
                            // throws, so Unity gets nothing and the user sees the failure toast.
                            // Otherwise the full result JSON, including any extra keys, goes to
                            // GetLoginInfoJF.
                            JSONObject GuoMengObject = new JSONObject(result);
                            String guoMengToken = GuoMengObject.getString("token");
                            String guoMengUserId = GuoMengObject.getString("userId");
                            String guoMengUserName = GuoMengObject.getString("userName");
                            String guoMengPartnerID = GuoMengObject.getString("partner_id");

                            OutPutMsg("SDK登录成功", "onSuccess: userId --> " + guoMengUserId);
                            //登录成功数据回传给unity
                            UnityPlayer.UnitySendMessage("GameMaster", "GetLoginInfoJF", GuoMengObject.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                            OutPutMsg("SDK登录成功", "SDK登录成功 exce");
                            Toast.makeText(UnityPlayerActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
    }



    public void SendJFPayReq(int perPrice, String ProductName, String orderGameSign, String orderSign, String gameServerId, String gameServerName, String playerId, String playerName, int channel, String productId, boolean isGift, String uniqueOrderCode, int PayRate) {

        // These three fields feed YMtongji once the SDK reports that the payment finished.
        isGiftSuccess = isGift;
        price = perPrice;
        item = ProductName;

        // Uses orderSign as the order ID, and ProductName as both the order name and the
        // pass-through ext. The product ID is fixed at "123" and the rate at 10. perPrice is
        // passed as the amount.
        JFPayInfo.PayBuilder payBuilder = new JFPayInfo.PayBuilder()
                .payOrderId(orderSign)              //支付订单号
                .payMoney(perPrice)                 //支付金额
                .payOrderName(ProductName)          //商品名称
                .payExt(ProductName)                //透传参数
                .payRoleId(playerId)                //角色id
                .payRoleName(playerName)            //角色名称
                .payServerId(gameServerId)          //游戏区服id
                .payProductId("123")                //聚丰商品id
                .payServerName(gameServerName)      //游戏服务器名称
                .uniqueOrderCodeId(uniqueOrderCode) //唯一订单号
                .payRate(10);

        JFPayInfo orderinfo = payBuilder.build();

        // A failure only logs and shows a toast. onFinish triggers the revenue report without
        // inspecting msg.
        JFSdkApi.getInstance().sdkPay(UnityPlayerActivity.this, orderinfo, new JFPayCallback() {

            @Override
            public void onFail(String msg) {

                OutPutMsg("SDK支付失败", "SDK支付失败: \n" + "msg --> " + msg);
                Toast.makeText(UnityPlayerActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(String msg) {

                OutPutMsg("SDK支付完成", "SDK支付完成: \n" + "msg --> " + msg);
                YMtongji();
            }
        });
    }

    /**
     * Builds the revenue report from the stored fields. For example, perPrice 6 and ProductName
     * "gem" produce cash 6.0, source 10, item gem, amount 1 and price 6.0. A JSONException is only
     * printed, and the object is still sent with whatever keys were added before it.
     */
    public void YMtongji() {

        JSONObject TjDataObj = new JSONObject();
        try {
            TjDataObj.put("cash", price);//表示现金(人民币)收入数量,单位为人民币元(精确到一分钱)
            TjDataObj.put("source", Pay_ZhangYou);//表示支付渠道ID,只允许数字和字母
            TjDataObj.put("item", item);//表示虚拟币(游戏币)收入相关的物品
            TjDataObj.put("amount", 1);//表示购买物品的数量
            TjDataObj.put("price", price);//表示每件虚拟物品的单价
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // GameMaster's YMtongji receives the JSON as a string. Each finished payment sends one
        // such message.
        UnityPlayer.UnitySendMessage("GameMaster", "YMtongji", TjDataObj.toString());
    }

    public void SendIsLoginSuccess(boolean isSuccess) {
    }
}
