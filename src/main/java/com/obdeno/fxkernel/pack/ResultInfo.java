/*
 * Holds a result as type, message, code and data, and serialises them into a JSON object string in
 * toString. The no-argument form has type 0 and carries only a preset message. create(code, data)
 * builds a type 1 result whose message stays null.
 */
package com.obdeno.fxkernel.pack;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultInfo {
    public static final String defaultText = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_VALUE = 1;
    public int code;
    public String data;
    public String message;
    public int type;

    /**
     * Default result: TYPE_DEFAULT with a fixed message, while code stays 0 and data stays null.
     */
    public ResultInfo() {
        this.type = 0;
        this.message = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    }

    /**
     * Value result: TYPE_VALUE with the given code and data; message is left null.
     */
    public ResultInfo(int i, String str) {
        this.type = 1;
        this.code = i;
        this.data = str;
    }

    public static ResultInfo create(int i, String str) {
        return new ResultInfo(i, str);
    }

    public static ResultInfo createDefault() {
        return new ResultInfo();
    }

    public String getMessage() {
        return this.message;
    }

    public int getType() {
        return this.type;
    }

    public int getCode() {
        return this.code;
    }

    public String getData() {
        return this.data;
    }

    @Override
    public String toString() {
        try {
            // Each field is written under a fixed key. On Android, JSONObject.put with a null
            // value removes the key, so a null message or data is left out of the output.
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.type);
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.message);
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.code);
            json.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), this.data);
            return json.toString();
        } catch (JSONException e) {
            // If a put throws, the method falls back to Object's default class-and-hash string.
            e.printStackTrace();
            return super.toString();
        }
    }
}
