package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.open.event.OInitEv;
import com.obdeno.fxkernel.core.own.event.JFInitEv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 初始化结果
 */
public class InitResult {

    /**
     * init code
     */
    public int initCode;
    /**
     * init msg
     */
    public String initMsg;
    /**
     * result code
     */
    public int ret;

    /**
     * none return code
     */
    public static final int RET_NONE = 0;
    /**
     * have return code
     */
    public static final int RET_SET = 1;

    /**
     * no args constructor
     */
    public InitResult() {
        ret = RET_NONE;
    }

    /**
     * args constructor
     *
     * @param initCode init code
     * @param initMsg  init msg
     */
    public InitResult(int initCode, String initMsg) {
        ret = RET_SET;
        this.initCode = initCode;
        this.initMsg = initMsg;
    }

    /**
     * convert OInitEv to InitResult
     *
     * @param initEv OInitEv
     */
    public InitResult(OInitEv initEv) {
        ret = initEv.getRet();
        initCode = initEv.getInitCode();
        initMsg = initEv.getInitMsg();
    }

    /**
     * convert JFInitEv to InitResult
     *
     * @param initEv JFInitEv
     */
    public InitResult(JFInitEv initEv) {
        ret = initEv.getRet();
        initCode = initEv.getInitCode();
        initMsg = initEv.getInitMsg();
    }

    /**
     * create init result with args
     *
     * @param initCode init code
     * @param initMsg  init msg
     * @return init result
     */
    public static InitResult create(int initCode, String initMsg) {
        return new InitResult(initCode, initMsg);
    }

    /**
     * create init result without args
     *
     * @return init result
     */
    public static InitResult createEmpty() {
        return new InitResult();
    }

    /**
     * get init msg
     *
     * @return init msg
     */
    public String getInitMsg() {
        return initMsg;
    }

    /**
     * get init code
     *
     * @return init code
     */
    public int getInitCode() {
        return initCode;
    }

    /**
     * get info json
     *
     * @return info json in string
     */
    public String toInfoJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceIdStore.getInstance().getDeviceId());
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return StringDecoder.decodeString(new byte[]{}, new byte[]{});
        }
    }

    /**
     * get return code
     *
     * @return return code
     */
    public int getRet() {
        return ret;
    }

    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), ret);
            obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), initCode);
            obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), initMsg);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
