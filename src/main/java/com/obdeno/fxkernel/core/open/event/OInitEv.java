/*
 * Carries a channel's init outcome and can be built only through getSucc or getFail. getSucc gives
 * ret 0, code 0 and a null message, and getFail gives ret 1 with a code and message. OpenSDK wraps
 * it in InitResult, and toString renders the three fields as a JSON object.
 */
package com.obdeno.fxkernel.core.open.event;

import com.obdeno.fxkernel.pack.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化回调类
 */

public class OInitEv {
    private int ret = 0;    //0成功 1失败
    private int initCode;
    private String initMsg;


    private OInitEv() {}

    private OInitEv(int initCode, String initMsg) {
        ret = 1;
        this.initCode = initCode;
        this.initMsg = initMsg;
    }

    public static OInitEv getFail(int code, String err) {
        return new OInitEv(code, err);
    }

    public static OInitEv getSucc() {
        return new OInitEv();
    }

    public int getInitCode() {
        return initCode;
    }

    public String getInitMsg() {
        return initMsg;
    }

    public int getRet() {
        return ret;
    }

    @Override
    public String toString() {
        // If a put throws, the stack trace is printed and the default Object.toString is returned
        // instead.
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), ret);
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), initCode);
            // JSONObject.put with a null value removes the key, so on success the JSON has no
            // message entry.
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), initMsg);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
