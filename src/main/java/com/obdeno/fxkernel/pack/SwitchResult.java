package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.open.event.OSwitchEv;
import com.obdeno.fxkernel.core.own.event.JFSwitchEv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 切换结果
 */
public class SwitchResult {
    /**
     * switch code
     */
    public int switchCode;
    /**
     * switch msg
     */
    public String switchMsg;
    /**
     * result code
     */
    public int ret;
    /**
     * user info
     */
    public String userInfo;

    /**
     * none return code
     */
    public static final int RET_NONE = 0;
    /**
     * have return code
     */
    public static final int RET_SET = 1;

    /**
     * create switch result with user info
     *
     * @param userInfo user info
     */
    public SwitchResult(String userInfo) {
        ret = RET_NONE;
        this.userInfo = userInfo;
    }

    /**
     * args constructor
     *
     * @param switchCode switch code
     * @param switchMsg  switch msg
     */
    public SwitchResult(int switchCode, String switchMsg) {
        ret = RET_SET;
        this.switchCode = switchCode;
        this.switchMsg = switchMsg;
    }

    /**
     * convert OSwitchEv to SwitchResult
     *
     * @param switchEv OSwitchEv
     */
    public SwitchResult(OSwitchEv switchEv) {
        ret = switchEv.getRet();
        switchCode = switchEv.getSwitchCode();
        switchMsg = switchEv.getSwitchMsg();
        userInfo = switchEv.getUserInfo();
    }

    /**
     * convert JFSwitchEv to SwitchResult
     *
     * @param switchEv JFSwitchEv
     */
    public SwitchResult(JFSwitchEv switchEv) {
        ret = switchEv.getRet();
        switchCode = switchEv.getSwitchCode();
        switchMsg = switchEv.getSwitchMsg();
        userInfo = switchEv.getUserInfo();
    }

    /**
     * create switch result with args
     *
     * @param switchCode switch code
     * @param switchMsg  switch msg
     * @return switch result
     */
    public static SwitchResult create(int switchCode, String switchMsg) {
        return new SwitchResult(switchCode, switchMsg);
    }

    /**
     * create switch result with user info
     *
     * @param userInfo user info
     * @return switch result
     */
    public static SwitchResult createWithUserInfo(String userInfo) {
        return new SwitchResult(userInfo);
    }

    /**
     * get switch msg
     *
     * @return switch msg
     */
    public String getSwitchMsg() {
        return switchMsg;
    }

    /**
     * get return code
     *
     * @return return code
     */
    public int getRet() {
        return ret;
    }

    /**
     * get switch code
     *
     * @return switch code
     */
    public int getSwitchCode() {
        return switchCode;
    }

    /**
     * get user info
     *
     * @return user info
     */
    public String getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), ret);
            obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), userInfo);
            obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), switchCode);
            obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), switchMsg);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
