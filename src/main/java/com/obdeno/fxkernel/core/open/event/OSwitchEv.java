/*
 * Carries a channel's account-switch outcome. getSucc sets ret 0 and stores the new user's info
 * string, and getFail sets ret 1 with a code and message. Both constructors are private, so every
 * instance comes from these factories. OpenSDK wraps it in SwitchResult, and toString renders the
 * fields as JSON.
 */
package com.obdeno.fxkernel.core.open.event;

import com.obdeno.fxkernel.pack.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换用户回调类
 */

public class OSwitchEv {
    /**
     * Always overwritten by whichever constructor runs.
     */
    private int ret = 1;       //0成功 1失败
    private String userInfo;
    private int switchCode;
    private String switchMsg;


    private OSwitchEv(int switchCode, String switchMsg) {
        ret = 1;
        this.switchCode = switchCode;
        this.switchMsg = switchMsg;
    }

    private OSwitchEv(String userInfo) {
        ret = 0;
        this.userInfo = userInfo;
    }

    public static OSwitchEv getFail(int code, String err) {
        return new OSwitchEv(code, err);
    }

    public static OSwitchEv getSucc(String userInfo) {
        return new OSwitchEv(userInfo);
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
            // JSONObject.put drops any key whose value is null. So success output has no message,
            // failure output has no user info, and switchCode always appears, as 0 on success.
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
