/*
 * Holds the outcome of an SDK call as either a success carrying successMsg or a failure carrying
 * code and message, with type telling which; toString renders all four fields as a JSON string.
 */
package com.obdeno.fxkernel.pack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk 结果和数据封装
 */
public class SdkResult {

    /**
     * Values for type, set by the two constructors: 0 for success, 1 for failure.
     */
    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_FAIL = 1;

    public static final String DEFAULT_TEXT = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    //type = TYPE_FAIL 时 错误代码
    public int code;
    //type = TYPE_FAIL 时 错误信息
    public String message;
    //type = TYPE_SUCCESS 时 返回成功信息
    public String successMsg;
    //0 成功 1 失败
    public int type;

    /**
     * A success leaves code at 0 and message null.
     */
    public SdkResult() {
        this.type = TYPE_SUCCESS;
        this.successMsg = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    }

    /**
     * A failure leaves successMsg null.
     */
    public SdkResult(int code, String message) {
        this.type = TYPE_FAIL;
        this.code = code;
        this.message = message;
    }


    /**
     * 失败结果
     */
    public static SdkResult ofFail(int code, String message) {
        return new SdkResult(code, message);
    }

    /**
     * 成功结果
     */
    public static SdkResult ofSuccess() {
        return new SdkResult();
    }

    public String getSuccessMsg() {
        return successMsg;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            // A null field makes its put remove that entry rather than store a null.
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), type);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), successMsg);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), code);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), message);
            return jsonObject.toString();
        } catch (JSONException e) {
            // If building the JSON throws, the stack trace is printed and Object's default
            // toString is returned instead.
            e.printStackTrace();
        }
        return super.toString();
    }
}
