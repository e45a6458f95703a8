/*
 * Reports the outcome of switching users in the same shape as the login result. getSucc keeps the
 * new user info with ret 0, and getFail keeps a code and message with ret 1, leaving the other
 * case's fields at null or 0. toString writes all four fields into one JSON object, or returns the
 * default Object string when a put fails.
 */
package com.obdeno.fxkernel.core.own.event;

import com.obdeno.fxkernel.pack.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换用户回调类
 */

public class JFSwitchEv {
    private int ret = 1;       //0成功 1失败
    private String userInfo;
    private int switchCode;
    private String switchMsg;


    /**
     * Failure path: userInfo stays null here, so getUserInfo returns null for any failed switch.
     */
    private JFSwitchEv(int switchCode, String switchMsg) {
        ret = 1;
        this.switchCode = switchCode;
        this.switchMsg = switchMsg;
    }

    private JFSwitchEv(String userInfo) {
        ret = 0;
        this.userInfo = userInfo;
    }

    public static JFSwitchEv getFail(int code, String err) {
        return new JFSwitchEv(code, err);
    }

    public static JFSwitchEv getSucc(String userInfo) {
        return new JFSwitchEv(userInfo);
    }

    public int getRet() {
        return ret;
    }

    public int getSwitchCode() {
        return switchCode;
    }

    public String getSwitchMsg() {
        return switchMsg;
    }

    public String getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), ret);
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), userInfo);
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), switchCode);
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), switchMsg);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
