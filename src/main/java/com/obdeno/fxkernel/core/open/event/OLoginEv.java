/*
 * Carries a channel's login outcome. getSucc stores the user info string with ret 0, and getFail
 * stores a code and message with ret 1. Both constructors are private, so every instance comes
 * from one of these factories. OpenSDK wraps it in EvLogin.
 */
package com.obdeno.fxkernel.core.open.event;

import com.obdeno.fxkernel.pack.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录回调类
 */

public class OLoginEv {
    /**
     * This initial value is always overwritten, because both constructors set ret explicitly.
     */
    private int ret = 1; //0成功 1失败
    private String userInfo;
    private int loginCode;
    private String loginMsg;


    private OLoginEv(int loginCode, String loginMsg) {
        ret = 1;
        this.loginCode = loginCode;
        this.loginMsg = loginMsg;
    }

    private OLoginEv(String userInfo) {
        ret = 0;
        this.userInfo = userInfo;
    }

    public static OLoginEv getFail(int code, String err) {
        return new OLoginEv(code, err);
    }

    public static OLoginEv getSucc(String userInfo) {
        return new OLoginEv(userInfo);
    }

    public int getLoginCode() {
        return loginCode;
    }

    public String getLoginMsg() {
        return loginMsg;
    }

    public int getRet() {
        return ret;
    }

    public String getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), ret);
            // Each instance has only one of userInfo and loginMsg set. The null one is left out of
            // the JSON because put with a null value removes the key. loginCode always appears,
            // and is 0 on success.
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), userInfo);
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), loginCode);
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), loginMsg);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
