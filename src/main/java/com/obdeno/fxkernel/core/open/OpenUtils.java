/*
 * Sends a login request for a user id and token to the server, then turns the reply into a login
 * event posted on the Bus. Each public loginToServer overload funnels into the four- or
 * five-argument form, which reports a statistics event, posts a ClientTokenParam asynchronously,
 * and on HTTP success reports a second event and calls dealReqSuccess. dealReqSuccess parses the
 * reply, stores the user fields in SDKData and hands off to dealNotice, which may show a dialog
 * before dealCallback builds the user JSON and posts the success event. The two static dialog
 * fields are shared across calls, so a later login replaces a dialog an earlier one left open.
 */
package com.obdeno.fxkernel.core.open;

import android.text.TextUtils;

import com.obdeno.fxkernel.core.api.JFSdkApi;
import com.obdeno.fxkernel.core.api.callback.JFCallback;
import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.core.open.event.OLoginEv;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.view.common.ViewUtils;
import com.obdeno.fxkernel.framework.xbus.Bus;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.x;
import com.obdeno.fxkernel.pack.ClientTokenParam;
import com.obdeno.fxkernel.pack.NoticeDialog;
import com.obdeno.fxkernel.pack.ServerException;
import com.obdeno.fxkernel.pack.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 登录相关处理类
 * 
 */
public class OpenUtils {
    /**
     * Kept so the next login can dismiss a still-showing notice; the success event for its login
     * is posted only when this dialog finishes.
     */
    private static NoticeDialog loginNoticeDialog = null;
    /**
     * Same handling as the notice dialog, but its finish listener is empty, so when this dialog is
     * shown dealNotice posts no success event.
     */
    private static NoticeDialog loginInfoDialog = null;


    /**
     * 处理登陆成功后得到的服务端数据
     */
    private static void dealCallback(String userId, String userName,
                                     String userToken) {
        // toOpenUser may return the fallback string or null, and the success event is posted with
        // whatever comes back.
        String userData = toOpenUser(userId, userName, userToken);
        Bus.getDefault().post(OLoginEv.getSucc(userData));
    }

    /**
     * 登录成功后,检查是否有公告信息,根据公告信息进行显示做相应处理
     */
    private static void dealNotice(JSONObject data, final String userId,
                                   final String userName, final String userToken) {
        // First check: a non-empty value under this key shows the notice dialog and defers
        // dealCallback to its finish listener.
        try {
            if (data.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String info = data.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(info)) {
                    if (null != loginNoticeDialog && loginNoticeDialog.isShowing()) {
                        loginNoticeDialog.dismiss();
                    }
                    // The old reference is dropped even if it was already dismissed, so each login
                    // owns exactly one dialog in this slot.
                    loginNoticeDialog = null;

                    loginNoticeDialog = new NoticeDialog(SDKCore.getMainAct(), info, new NoticeDialog.OnFinishListener() {

                        @Override
                        public void onFinish() {
                            dealCallback(userId, userName, userToken);
                        }
                    });
                    loginNoticeDialog.show();
                    // Returning here keeps dealCallback from running now as well as again from
                    // onFinish, which would post the success event twice.
                    return;
                }
            }
        } catch (JSONException e) {
            // A JSON error here does not fail the login; control falls through to the second
            // check.
            e.printStackTrace();
        }

        // Second check, reached only when the first showed nothing; a non-empty value shows a
        // dialog whose finish does nothing.
        try {
            if (data.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                String info = data.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(info)) {
                    if (null != loginInfoDialog && loginInfoDialog.isShowing()) {
                        loginInfoDialog.dismiss();
                    }
                    loginInfoDialog = null;

                    loginInfoDialog = new NoticeDialog(SDKCore.getMainAct(), info, new NoticeDialog.OnFinishListener() {

                        @Override
                        public void onFinish() {
                        }
                    });
                    loginInfoDialog.show();
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when neither dialog was shown, so the success event is posted at once.
        dealCallback(userId, userName, userToken);
    }

    /**
     * 登陆失败
     */
    private static void dealReqFail(Throwable t) {
        // Both branches use code 101; a ServerException supplies the server's message, any other
        // Throwable its own message, which may be null.
        if (t instanceof ServerException) {
            Bus.getDefault().post(OLoginEv.getFail(101, ((ServerException) t).getServerMsg()));
        } else {
            Bus.getDefault().post(OLoginEv.getFail(101, t.getMessage()));
        }
    }

    /**
     * 登陆成功处理过程
     */
    private static void dealReqSuccess(JFResponse result) {
        try {
            // An empty reply or one equal to this sentinel string fails with code 101 before any
            // JSON parsing.
            if (TextUtils.isEmpty(result.data) || result.data.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
                Bus.getDefault().post(
                        OLoginEv.getFail(101, StringDecoder.decodeString(new byte[]{}, new byte[]{})));
                return;
            }

            // A malformed body or a missing key makes getString throw, landing in the catch below
            // before SDKData is touched.
            JSONObject obj = new JSONObject(result.data);
            String userId = obj.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            String userName = obj.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            String userToken = obj.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            // optString yields an empty string when the key is absent, so the stored pUserId is
            // replaced only by a non-empty value.
            if (!obj.optString(StringDecoder.decodeString(new byte[]{}, new byte[]{})).equals("")) {
                SDKData.setpUserId(obj.optString(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
            }
            SDKData.setSdkUserId(userId);
            SDKData.setSdkUserName(userName);
            SDKData.setSdkUserToken(userToken);
            // 处理公告
            dealNotice(obj, userId, userName, userToken);
        } catch (Exception e) {
            // The catch-all also covers exceptions raised inside dealNotice and dealCallback, each
            // turned into a code 101 fail event.
            e.printStackTrace();
            Bus.getDefault().post(OLoginEv.getFail(101, StringDecoder.decodeString(new byte[]{}, new byte[]{})));
        }
    }

    /**
     * Sends a null token; the two-argument form then passes null for idBank and idAuthBank.
     */
    public static void loginToServer(String uid) {
        loginToServer(uid, null);
    }

    public static void loginToServer(String uid, String token) {
        loginToServer(uid, null, null, token);
    }

    /**
     * 登录到服务端
     */
    public static void loginToServer(String uid, String token,
                                     OLoginCallBack callback) {
        // Same as the four-argument path plus a caller callback run after a successful HTTP reply.
        loginToServer(uid, null, null, token, callback);
    }

    /**
     * 登录到服务端
     */
    public static void loginToServer(String uid, String idBank,
                                     String idAuthBank, String token) {

        // 上报统计信息
        JFSdkApi.getInstance().sdkEventPost(SDKCore.getMainAct(), StringDecoder.decodeString(new byte[]{}, new byte[]{}), "",
                new JFCallback() {

                    // Both report callbacks are empty, so the statistics result never affects the
                    // login flow.
                    @Override
                    public void onSuccess(String data) {

                    }

                    @Override
                    public void onFail(int code, String errorMsg) {

                    }
                });

        // When reached through the shorter overloads, idBank and idAuthBank are null here.
        ClientTokenParam cParam = new ClientTokenParam(uid, idBank, idAuthBank, token);

        // The post is asynchronous; results arrive on the callbacks below, and onCancelled and
        // onFinished are empty, so a cancelled request posts no login event.
        x.http().post(cParam, new Callback.CommonCallback<JFResponse>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                // The user sees a tip first, then listeners get the fail event from dealReqFail.
                if (t instanceof ServerException) {
                    ViewUtils.sdkShowTips(SDKCore.getMainAct(), ((ServerException) t).getServerMsg());
                } else {
                    ViewUtils.sdkShowTips(SDKCore.getMainAct(), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
                dealReqFail(t);
            }

            @Override
            public void onFinished() {

            }

            // HTTP success does not mean login success: dealReqSuccess may still post a fail event
            // for an empty or unparsable body.
            @Override
            public void onSuccess(JFResponse result) {
                // A second statistics event marks the server reply, sent before the body is
                // examined.
                JFSdkApi.getInstance().sdkEventPost(SDKCore.getMainAct(),
                        StringDecoder.decodeString(new byte[]{}, new byte[]{}), "", new JFCallback() {

                            @Override
                            public void onSuccess(String data) {

                            }

                            @Override
                            public void onFail(int code, String errorMsg) {

                            }
                        });
                dealReqSuccess(result);
            }
        });
    }

    /**
     * 登录到服务端
     */
    public static void loginToServer(String uid, String idBank, String idAuthBank, String token,
                                     final OLoginCallBack callback) {
        // 上报统计信息
        JFSdkApi.getInstance().sdkEventPost(SDKCore.getMainAct(), StringDecoder.decodeString(new byte[]{}, new byte[]{}), "",
                new JFCallback() {

                    @Override
                    public void onSuccess(String data) {

                    }

                    @Override
                    public void onFail(int code, String errorMsg) {

                    }
                });

        // Identical to the four-argument flow except for the caller callback run after
        // dealReqSuccess.
        ClientTokenParam cParam = new ClientTokenParam(uid, idBank, idAuthBank, token);

        x.http().post(cParam, new Callback.CommonCallback<JFResponse>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                if (t instanceof ServerException) {
                    ViewUtils.sdkShowTips(SDKCore.getMainAct(), ((ServerException) t).getServerMsg());
                } else {
                    ViewUtils.sdkShowTips(SDKCore.getMainAct(), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                }
                dealReqFail(t);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(JFResponse result) {
                JFSdkApi.getInstance().sdkEventPost(SDKCore.getMainAct(),
                        StringDecoder.decodeString(new byte[]{}, new byte[]{}), "", new JFCallback() {

                            @Override
                            public void onSuccess(String data) {

                            }

                            @Override
                            public void onFail(int code, String errorMsg) {

                            }
                        });
                dealReqSuccess(result);
                // Runs after dealReqSuccess returns, whether it posted success, posted a failure
                // or left a dialog open; the whole response object is passed via toString, and on
                // error or cancel the callback is never called.
                callback.onFinish(result.toString());
            }
        });

    }

    /**
     * Builds a four-entry JSON only when all three fields are non-empty, returns a fixed fallback
     * string otherwise, and returns null if building the JSON throws.
     */
    private static String toOpenUser(String userId, String userName, String userToken) {

        if (!(TextUtils.isEmpty(userId)) && !(TextUtils.isEmpty(userName)) && !(TextUtils.isEmpty(userToken))) {
            try {
                JSONObject userObj = new JSONObject();
                userObj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), userId);
                userObj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), userName);
                userObj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), userToken);
                // The fourth entry is always the integer 1, independent of the inputs.
                userObj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 1);
                return userObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return StringDecoder.decodeString(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Used only by the five-argument loginToServer, and only on a successful HTTP reply.
     */
    public interface OLoginCallBack {
        void onFinish(String data);
    }

}
