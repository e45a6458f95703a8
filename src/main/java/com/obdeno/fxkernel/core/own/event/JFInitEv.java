/*
 * Carries the result of initialization: getSucc gives a success with ret 0 and no code or message,
 * getFail gives a failure with ret 1 plus the given code and message, and toString renders all
 * three fields as one JSON object.
 */
package com.obdeno.fxkernel.core.own.event;

import com.obdeno.fxkernel.pack.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化回调类
 */

public class JFInitEv {
    /**
     * Stays at 0 on the success path, because only the failure constructor changes it.
     */
    private int ret = 0;    //0成功 1失败
    private int initCode;
    private String initMsg;


    private JFInitEv() {}

    private JFInitEv(int initCode, String initMsg) {
        ret = 1;
        this.initCode = initCode;
        this.initMsg = initMsg;
    }

    public static JFInitEv getFail(int code, String err) {
        return new JFInitEv(code, err);
    }

    public static JFInitEv getSucc() {
        return new JFInitEv();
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
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), ret);
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), initCode);
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), initMsg);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException; the default Object string is returned
        // instead of JSON.
        return super.toString();
    }
}
