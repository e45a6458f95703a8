package com.obdeno.fxkernel.pack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 简单结果
 */
public class SimpleResult {
    /**
     * simple return result
     */
    public int ret;
    /**
     * simple return info
     */
    public String info;
    /**
     * simple return code
     */
    public int code;
    /**
     * simple return msg
     */
    public String msg;

    /**
     * none return code
     */
    public static final int RET_NONE = 0;
    /**
     * have return code
     */
    public static final int RET_SET = 1;
    /**
     * default info
     */
    public static final String DEFAULT_INFO = StringDecoder.decodeString(new byte[]{}, new byte[]{});

    /**
     * no args constructor
     */
    public SimpleResult() {
        ret = RET_NONE;
        info = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    }

    /**
     * args constructor
     *
     * @param code simple return code
     * @param msg  simple return msg
     */
    public SimpleResult(int code, String msg) {
        ret = RET_SET;
        this.code = code;
        this.msg = msg;
    }

    /**
     * create simple result with args
     *
     * @param code simple return code
     * @param msg  simple return msg
     * @return simple result
     */
    public static SimpleResult create(int code, String msg) {
        return new SimpleResult(code, msg);
    }

    /**
     * create simple result without args
     *
     * @return simple result
     */
    public static SimpleResult createEmpty() {
        return new SimpleResult();
    }

    /**
     * get return code
     *
     * @return return code
     */
    public int getCode() {
        return code;
    }

    /**
     * get return result
     *
     * @return return result
     */
    public int getRet() {
        return ret;
    }

    /**
     * get return msg
     *
     * @return return msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * get return info
     *
     * @return return info
     */
    public String getInfo() {
        return info;
    }

    @Override
    public String toString() {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), ret);
            obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), info);
            obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), code);
            obj.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), msg);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
