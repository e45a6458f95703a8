/*
 * Wraps a login result in one object. The two public constructors copy ret, loginCode, loginMsg
 * and userInfo from either of two source event types. getFail and getSucc instead build a result
 * directly through the private constructors. Callers check getRet against SUCCESS (0) or FAIL (1)
 * first, then read userInfo on success or loginCode and loginMsg on failure. toString renders all
 * four fields as a JSON string.
 */
package com.obdeno.fxkernel.core.sdk.event;

import com.obdeno.fxkernel.core.open.event.OLoginEv;
import com.obdeno.fxkernel.core.own.event.JFLoginEv;
import com.obdeno.fxkernel.pack.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EvLogin {
    /**
     * These are the values getRet is compared against, and each private constructor sets ret to
     * exactly one of them.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    /**
     * 包装登录事件
     *
     * @param evLogin 用户统一登录事件
     */
    public EvLogin(OLoginEv evLogin) {
        this.ret = evLogin.getRet();
        this.loginCode = evLogin.getLoginCode();
        this.loginMsg = evLogin.getLoginMsg();
        this.userInfo = evLogin.getUserInfo();
    }

    /**
     * 包装登录事件
     *
     * @param evLogin 用户统一登录事件
     */
    public EvLogin(JFLoginEv evLogin) {
        this.ret = evLogin.getRet();
        this.loginCode = evLogin.getLoginCode();
        this.loginMsg = evLogin.getLoginMsg();
        this.userInfo = evLogin.getUserInfo();
    }

    /**
     * This builds a failure result, and userInfo is left at its default of null.
     */
    private EvLogin(int loginCode, String loginMsg) {
        this.ret = FAIL;
        this.loginCode = loginCode;
        this.loginMsg = loginMsg;
    }

    /**
     * This builds a success result, so loginCode stays 0 and loginMsg stays null, and getLoginCode
     * returns 0 here.
     */
    private EvLogin(String userInfo) {
        this.ret = SUCCESS;
        this.userInfo = userInfo;
    }

    public static EvLogin getFail(int loginCode, String loginMsg) {
        return new EvLogin(loginCode, loginMsg);
    }

    public static EvLogin getSucc(String userInfo) {
        return new EvLogin(userInfo);
    }

    /**
     * 登录失败的状态码
     *
     * @return 状态码
     */
    public int getLoginCode() {
        return loginCode;
    }

    /**
     * 登录失败时的消息, 比如网络异常等.
     *
     * @return 错误信息
     */
    public String getLoginMsg() {
        return loginMsg;
    }

    /**
     * 登录结果
     *
     * @return 返回0，登录成功; 返回1，登录失败.
     */
    public int getRet() {
        return ret;
    }

    public String getUserInfo() {
        return userInfo;
    }

    /**
     * 返回值为0为登录成功，为非0值为失败。
     */
    private int ret;

    /**
     * 用户登录成功之后的基本用户信息
     */
    private String userInfo;

    /**
     * 登录失败的状态码
     */
    private int loginCode;

    /**
     * 登录失败时的消息, 比如网络异常等.
     */
    private String loginMsg;

    @Override
    public String toString() {
        // If any put throws JSONException, the stack trace is printed and Object's default
        // toString (class name and hash) is returned instead of JSON.
        try {
            JSONObject jo = new JSONObject();
            jo.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.ret);
            jo.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.userInfo);
            jo.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.loginCode);
            jo.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.loginMsg);
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
