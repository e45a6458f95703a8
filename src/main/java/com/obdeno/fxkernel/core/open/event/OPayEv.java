/*
 * Carries a channel's payment outcome as a ret flag plus a message. getSucc sets ret to 0, getFail
 * sets it to 1, and both keep the message the channel passes. OpenSDK wraps it in EvPay, and
 * toString renders both fields as JSON.
 */
package com.obdeno.fxkernel.core.open.event;

import com.obdeno.fxkernel.pack.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付回调类
 */

public class OPayEv {
    /**
     * Only 0 and 1 can occur, because the constructor is private and the two factories fix the
     * value.
     */
    private int ret;   // 0 成功
    private String payMsg;

    private OPayEv(int ret, String payMsg) {
        this.ret = ret;
        this.payMsg = payMsg;
    }

    public static OPayEv getFail(String payMsg) {
        return new OPayEv(1, payMsg);
    }

    public static OPayEv getSucc(String payMsg) {
        return new OPayEv(0, payMsg);
    }

    public String getPayMsg() {
        return payMsg;
    }

    public int getRet() {
        return ret;
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            // On failure, the printed stack trace is followed by the default Object.toString.
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), ret);
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), payMsg);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
