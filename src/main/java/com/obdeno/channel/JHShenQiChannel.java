/*
 * Adapts the kernel's OpenSDK channel interface to the SQUnionSdk singleton: activity lifecycle
 * calls, login, logout, account switching, role reporting, payment and exit are forwarded to it,
 * and its results come back through one listener that posts kernel Bus events. init registers that
 * listener and must run first, because login and pay do nothing until the listener's init success
 * sets isInitSuccess. A successful login or account switch is checked by an HTTP post whose reply
 * fills SDKData and UserUtils, marks the SDK logged in and triggers ad callbacks before the login
 * event is posted.
 */
package com.obdeno.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.obdeno.fxkernel.core.api.JFConstants;
import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.core.open.OpenBean;
import com.obdeno.fxkernel.core.open.OpenSDK;
import com.obdeno.fxkernel.core.open.OpenUtils;
import com.obdeno.fxkernel.core.open.event.OInitEv;
import com.obdeno.fxkernel.core.own.account.user.User;
import com.obdeno.fxkernel.core.own.account.user.UserUtils;
import com.obdeno.fxkernel.core.own.event.JFLoginEv;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.core.sdk.ads.JFAds;
import com.obdeno.fxkernel.core.sdk.event.EvLogin;
import com.obdeno.fxkernel.core.sdk.event.EvLogout;
import com.obdeno.fxkernel.core.sdk.event.EvPay;
import com.obdeno.fxkernel.framework.utils.LogUtils;
import com.obdeno.fxkernel.framework.xbus.Bus;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.x;
import com.sqsdk.union.open.bean.PayInfo;
import com.sqsdk.union.open.bean.RoleInfo;
import com.sqsdk.union.open.game.SQUnionSDKListener;
import com.sqsdk.union.open.game.SQUnionSdk;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JHShenQiChannel extends OpenSDK {
    private static final String TAG = "jh-sq-channel";

    /**
     * Held weakly so the channel does not keep the activity alive; get() can return null once it
     * is collected, and the logout callback passes that value straight to login.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Set only by the listener's init success and never cleared here; login and pay return early
     * while it is false.
     */
    private boolean isInitSuccess = false;
    private boolean isLogOut = false;
    private String uid;

    public JHShenQiChannel(OpenBean openBean) {
        super(openBean);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        super.onConfigurationChanged(activity, configuration);
        SQUnionSdk.getInstance().onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // The union SDK's own onCreate is not called here but from init.
        Log.e(TAG, "onCreate:");
    }

    @Override
    public void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.sdkOnRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        SQUnionSdk.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart(Activity activity) {
        // From here through onStop, each lifecycle call reaches the union SDK before the kernel's
        // own handling.
        SQUnionSdk.getInstance().onStart(activity);
        super.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        SQUnionSdk.getInstance().onRestart(activity);
        super.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        SQUnionSdk.getInstance().onResume(activity);
        super.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        SQUnionSdk.getInstance().onPause(activity);
        super.onPause(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        SQUnionSdk.getInstance().onNewIntent(intent);
        super.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SQUnionSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        super.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onStop(Activity activity) {
        SQUnionSdk.getInstance().onStop(activity);
        super.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        SQUnionSdk.getInstance().onDestroy(activity);
        // The listener is unregistered before the kernel's destroy, so it gets no more union SDK
        // results until init registers it again.
        SQUnionSdk.getInstance().removeSDKListener(mSDKListener);
        super.onDestroy(activity);
    }

    @Override
    public void init(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        Log.i(TAG, "获取到的appid: " + SQUnionSdk.getInstance().getAppId());

        // Registers mSDKListener with the init call, then forwards onCreate; both read the
        // reference just stored, which is the passed activity.
        SQUnionSdk.getInstance().init(activityWeakReference.get(), mSDKListener);

        SQUnionSdk.getInstance().onCreate(activityWeakReference.get());
    }

    @Override
    public void login(Activity activity) {
        Log.i(TAG, "login: ");
        // Before init success the call is only logged and dropped; nothing here retries it, though
        // the logout callback calls login again.
        if (!isInitSuccess) {
            LogUtils.e("CP: 初始化未完成,不能调用登录");
            return;
        }
        SQUnionSdk.getInstance().login(activity);
    }


    @Override
    public void logout(Activity activity) {
        Log.i(TAG, "logout: ");
        // When the union SDK reports the function unsupported, the user sees a toast and no logout
        // happens; switchAccount below uses the same check with its own code.
        if (SQUnionSdk.getInstance().isFunctionSupported(3)) {
            SQUnionSdk.getInstance().logout(activity);
        } else {
            Toast.makeText(activity, "渠道不支持注销功能", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void switchAccount(Activity activity) {
        if (SQUnionSdk.getInstance().isFunctionSupported(1)) {
            SQUnionSdk.getInstance().callFunction(activity, 1);
        } else {
            Toast.makeText(activity, "渠道不支持切换账号功能", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void exitGame(Activity activity) {
        SQUnionSdk.getInstance().exit(activity);
    }

    @Override
    public void submitInfo(Activity activity, HashMap<String, String> params) {
        RoleInfo roleInfo = getCurrentRoleInfo(params);

        // Maps the kernel submit type to the union SDK data type: create 1, enter 2, level up 3,
        // exit 4; any other value, including a missing one, sends 0, and Objects.equals keeps a
        // null type from throwing.
        String submitType = params.get(JFConstants.SUBMIT_TYPE);
        int dataType = 0;
        if (Objects.equals(submitType, JFConstants.SUBMIT_TYPE_CREATE)) { // 创建角色
            dataType = 1;
        } else if (Objects.equals(submitType, JFConstants.SUBMIT_TYPE_ENTER)) { // 进入游戏
            dataType = 2;
        } else if (Objects.equals(submitType, JFConstants.SUBMIT_TYPE_UPLEVEL)) { // 升级
            dataType = 3;
        } else if (Objects.equals(submitType, JFConstants.SUBMIT_TYPE_EXIT)) { // 退出游戏
            dataType = 4;
        }
        SQUnionSdk.getInstance().submitRoleInfo(roleInfo, dataType);
    }


    @Override
    public void pay(Activity activity, HashMap<String, String> params) {
        // Payment is dropped with only a log line until init has succeeded.
        if (!isInitSuccess) {
            Log.e(TAG, "还未初始化成功");
            return;
        }
        PayInfo payInfo = new PayInfo();
        payInfo.setOrderID(params.get(JFConstants.PAY_M_ORDER_ID));
        payInfo.setExtension("");
        Log.e(TAG, "money: " + params.get(JFConstants.PAY_MONEY));
        // 金额乘以 100 后传给渠道SDK
        payInfo.setPrice(((int) (Float.parseFloat(Objects.requireNonNull(params.get(JFConstants.PAY_MONEY))) * 100)));

        payInfo.setProductId(params.get(JFConstants.PAY_PRODUCT_ID));
        // Every order is sent as one unit, with the order name used as both product name and
        // description and an empty extension.
        payInfo.setBuyNum(1);
        payInfo.setProductName(params.get(JFConstants.PAY_ORDER_NAME));
        payInfo.setProductDesc(params.get(JFConstants.PAY_ORDER_NAME));

        // Role data for payment comes from the PAY_ keys, not the SUBMIT_ keys that
        // getCurrentRoleInfo reads.
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setServerId(params.get(JFConstants.PAY_SERVER_ID));
        roleInfo.setServerName(params.get(JFConstants.PAY_SERVER_NAME));
        roleInfo.setRoleId(params.get(JFConstants.PAY_ROLE_ID));
        roleInfo.setRoleName(params.get(JFConstants.PAY_ROLE_NAME));
        roleInfo.setRoleLevel(params.get(JFConstants.PAY_ROLE_LEVEL));


        SQUnionSdk.getInstance().pay(activity, payInfo, roleInfo);

    }


    /**
     * 处理SDK服务器返回的请求结果
     */
    private void dealReqSuccess(Activity activity, JFResponse jfResponse, HashMap<String, String> data) {
        Log.d(TAG, jfResponse.state + " " + "data: " + jfResponse.data);
        if (jfResponse.state != 1) {
            return;
        }
        try {
            JSONObject jb_data = new JSONObject(jfResponse.data);
            String moid = jb_data.getString("moid");
            int dmoney = jb_data.getInt("dmoney");
            String sdk_param = jb_data.getString("sdk_param");

            String _roleid = data.get("payRoleId");
            String _gameName = data.get("payOrderName");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private RoleInfo getCurrentRoleInfo(HashMap<String, String> param) {
        RoleInfo info = new RoleInfo();
        info.setRoleId(param.get(JFConstants.SUBMIT_ROLE_ID));
        info.setRoleLevel(param.get(JFConstants.SUBMIT_ROLE_LEVEL));
        info.setRoleName(param.get(JFConstants.SUBMIT_ROLE_NAME));
        info.setVip(param.get(JFConstants.SUBMIT_VIP));
        // Profession, balance, level-up time, extension and combat are fixed placeholders, not
        // read from the params.
        info.setRoleProfession("");
        info.setRoleBalance(String.valueOf(0));
        String createTime = param.get(JFConstants.SUBMIT_CREATE_TIME);
        // The create time is optional: when absent the setter is skipped and RoleInfo keeps its
        // default; when present it must parse as a long or this throws.
        if(createTime != null) {
            info.setRoleCreateTime(Long.parseLong(Objects.requireNonNull(createTime)));
        }
        info.setRoleLevelUpTime(0L);
        info.setServerId(param.get(JFConstants.SUBMIT_SERVER_ID));
        info.setServerName(param.get(JFConstants.SUBMIT_SERVER_NAME));
        info.setExtend("");
        info.setCombat("0");
        return info;
    }

    private void loginToServer(String userName, String userId, String platformToken) {
        try {
            JSONObject object = new JSONObject();
            object.put("uid", userId);
            object.put("user_name", userName);
            object.put("user_token", platformToken);
            OpenUtils.loginToServer(platformToken, userId, userName, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * sdk初始化、登录、注销结果回调。
     */
    private SQUnionSDKListener mSDKListener = new SQUnionSDKListener() {

        @Override
        public void onInitSuccess() {
            // Posts the kernel init event, then opens the gate that login and pay check.
            Bus.getDefault().post(OInitEv.getSucc());
            LogUtils.e("cp: 收到CODE_INIT_SUCCESS");
            isInitSuccess = true;
        }

        @Override
        public void onInitFailed(String msg) {
            // Failure reports code 0 with the SDK's message, and isInitSuccess stays false.
            Bus.getDefault().post(OInitEv.getFail(0, msg));
            LogUtils.e("cp: 收到CODE_INIT_FAIL msg:" + msg);
        }

        @Override
        public void onLoginSuccess(String data) {
            // Login and account switch share dealLoginSuccess, so a switch replaces the stored
            // user the same way a fresh login does.
            dealLoginSuccess(data);
        }

        @Override
        public void onLoginFailed(String s) {
            // Login failure from the union SDK reaches the kernel with code 0 and its message,
            // with no server call.
            Bus.getDefault().post(EvLogin.getFail(0, s));
        }

        @Override
        public void onLogoutFailed(String msg) {

        }

        @Override
        public void onSwitchAccount(String data) {
            dealLoginSuccess(data);

        }

        @Override
        public void onLogout() {
            // 退出登录后重新拉起登录
            LogUtils.e("cp: 退出登录成功");
            Bus.getDefault().post(new EvLogout());
            // After logout the login screen is raised again for the weakly held activity; if init
            // has not succeeded, login drops the call.
            login(activityWeakReference.get());
        }

        @Override
        public void onPaySuccess(String s) {
            LogUtils.i("cp: 收到onPaySuccess extras:" + s);
            // The payment events carry fixed messages; the SDK's extras are only logged.
            Bus.getDefault().post(EvPay.getSucc("支付成功！"));
        }

        @Override
        public void onPayFailed(String s) {
            LogUtils.e("cp: onPayFailed message:" + s);
            Bus.getDefault().post(EvPay.getFail("支付失败！"));
        }

        @Override
        public void onPayCancel() {
            LogUtils.e("cp: onPayCancel" );
            // Cancellation is reported to the kernel as a payment failure with its own message.
            Bus.getDefault().post(EvPay.getFail("支付取消！"));
        }

        @Override
        public void onExitSuccess() {
            LogUtils.i("cp: 收到onExitSuccess");
            // Exit success ends the app: the process is killed and System.exit follows.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

        @Override
        public void onExitFailed() {
            LogUtils.i("cp: 收到onExitFailed");
        }

        @Override
        public void onOtherResult(int code, String msg, Object ext) {
        }
    };

    /**
     * 登录成功后，向服务端校验登录数据并保存用户信息
     */
    private void dealLoginSuccess(String data) {
        // Posts a request built from the union SDK's login data with the xutils HTTP client; the
        // reply is handled asynchronously in the callback below.
        SQGameLoginParam param = new SQGameLoginParam(data);
        x.http().post(param, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse jfResponse) {
                String data = jfResponse.data;
                Log.d(TAG, "GameLoginParam: " + jfResponse.state);
                // State 1 means the server accepted the login; any other state posts a JFLoginEv
                // failure carrying that state and the raw reply data.
                if (jfResponse.state == 1) {
                    try {
                        JSONObject jb = new JSONObject(data);
                        String userId = jb.getString("uid");
                        String userName = jb.getString("uname");
                        String userToken = jb.getString("token");

                        // The user is written to SDKData, recorded and made last user in
                        // UserUtils, and marked logged in before the success event is posted, so
                        // subscribers find the new user stored.
                        User mUser = new User();
                        mUser.setUserId(userId);
                        mUser.setUserName(userName);
                        mUser.setUserToken(userToken);
                        SDKData.setSdkUserId(userId);
                        SDKData.setSdkUserName(userName);
                        SDKData.setSdkUserToken(userToken);
                        UserUtils.addUserRecord(mUser);
                        UserUtils.setLastUser(mUser);
                        SDKCore.setSdkLogined(true);

                        dealAdsSubmit(jb);

                        // The local data, first the raw reply, is replaced by the kernel's
                        // open-user form before posting.
                        data = UserUtils.toOpenUser(mUser);
                        Bus.getDefault().post(EvLogin.getSucc(data));
                    } catch (JSONException e) {
                        Log.e(TAG, "GameLoginParam: " + e.getMessage());

                        // A reply missing uid, uname or token posts failure 101 and then rethrows
                        // as RuntimeException out of onSuccess.
                        Bus.getDefault().post((EvLogin.getFail(101, "network error. please check.")));
                        throw new RuntimeException(e);
                    }
                } else {
                    Bus.getDefault().post(JFLoginEv.getFail(jfResponse.state, jfResponse.data));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e(TAG, "GameLoginParam exception: " + throwable.getMessage());
                // Network errors post code 0 with a fixed retry message; cancellation and finish
                // do nothing.
                Bus.getDefault().post((EvLogin.getFail(0, "网络异常，发送失败，请重试！")));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 处理广告事件回调
     */
    private void dealAdsSubmit(JSONObject jb) {
        // Runs only when the login reply has a wmcallback key; each string in that array causes
        // one JFAds.onEvPay call with the main activity and the fixed ADS_PAY_WAY and
        // ADS_PAY_NAME, so an array of three entries gives three calls.
        if (jb.has("wmcallback")) {
            String mAdsPayWay = JFConstants.ADS_PAY_WAY;
            String mAdsPayName = JFConstants.ADS_PAY_NAME;
            try {
                JSONArray wm = jb.getJSONArray("wmcallback");
                if (wm != null && wm.length() > 0) {
                    for (int i = 0; i < wm.length(); i++) {
                        JFAds.getInstance().onEvPay(SDKCore.getMainAct(), mAdsPayWay, mAdsPayName, wm.getString(i));
                    }
                }
            } catch (JSONException ex) {
                // JSON errors stop the loop and are only logged; calls already made stay done, and
                // the caller still posts login success.
                ex.printStackTrace();
            }
        }
    }

}
