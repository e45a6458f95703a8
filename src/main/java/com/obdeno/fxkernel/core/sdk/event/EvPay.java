/*
 * Holds a payment result. ret and payMsg are either copied from one of two source event types or
 * set directly by getFail and getSucc. Those two pass FAIL (1) or SUCCESS (0) to the private
 * constructor, and toString renders both fields as JSON.
 */
package com.obdeno.fxkernel.core.sdk.event;

import com.obdeno.fxkernel.core.open.event.OPayEv;
import com.obdeno.fxkernel.core.own.event.JFPayEv;
import com.obdeno.fxkernel.pack.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EvPay {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    public EvPay(OPayEv payEv) {
        this.ret = payEv.getRet();
        this.payMsg = payEv.getPayMsg();
    }

    public EvPay(JFPayEv payEv) {
        this.ret = payEv.getRet();
        this.payMsg = payEv.getPayMsg();
    }

    private EvPay(int ret, String payMsg) {
        this.ret = ret;
        this.payMsg = payMsg;
    }

    public static EvPay getFail(String payMsg) {
        return new EvPay(FAIL, payMsg);
    }

    /**
     * Unlike EvLogin's success path, the message is kept here too, so payMsg can be non-null when
     * ret is 0.
     */
    public static EvPay getSucc(String payMsg) {
        return new EvPay(SUCCESS, payMsg);
    }

    /**
     * 支付失败时的错误消息, 比如网络异常等.
     *
     * @return 错误信息
     */
    public String getPayMsg() {
        return payMsg;
    }

    /**
     * 返回值为0为支付成功，为非0值为失败。
     */
    private int ret;

    /**
     * 支付失败时的错误消息, 比如网络异常等.
     */
    private String payMsg;

    public int getRet() {
        return ret;
    }

    @Override
    public String toString() {
        // On JSONException the trace is printed and Object's default toString is returned.
        try {
            JSONObject jo = new JSONObject();
            jo.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.ret);
            jo.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.payMsg);
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
