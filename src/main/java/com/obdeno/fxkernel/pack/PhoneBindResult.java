/*
 * Holds one of two result shapes, either a text value or a number with a companion string, tagged
 * by type so callers know which fields are set. toString renders all four fields as a JSON object.
 */
package com.obdeno.fxkernel.pack;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneBindResult {

    public  static final int TYPE_STRING = 0;
    public  static final int TYPE_NUMBER = 1;

    public String textValue;
    public int intValue;
    public String stringValue;
    /**
     * TYPE_NUMBER when built from an int and a string, TYPE_STRING when built from text alone. The
     * fields of the other shape keep their defaults, null or 0.
     */
    public int type;

    public PhoneBindResult(int intValue, String stringValue) {
        this.type = TYPE_NUMBER;
        this.intValue = intValue;
        this.stringValue = stringValue;
    }

    public PhoneBindResult(String textValue) {
        this.type = TYPE_STRING;
        this.textValue = textValue;
    }

    public static PhoneBindResult create(int intValue, String stringValue) {
        return new PhoneBindResult(intValue, stringValue);
    }

    public static PhoneBindResult create(String value) {
        return new PhoneBindResult(value);
    }

    public String getStringValue() {
        return stringValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public String getTextValue() {
        return textValue;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // All four fields are written whatever the type. JSONObject.put drops a key whose
            // value is null, so a text result has no stringValue entry.
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), type);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), textValue);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), intValue);
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), stringValue);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Falls back to the default Object string if building the JSON fails.
        return super.toString();
    }
}
