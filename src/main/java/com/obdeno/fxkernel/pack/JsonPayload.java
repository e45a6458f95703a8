/*
 * Serializes the device ID from DeviceIdStore as a one-field JSON string; create is a plain
 * factory, and type starts at TYPE_NONE.
 */
package com.obdeno.fxkernel.pack;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPayload {
    public int type = 0;
    public static final int TYPE_NONE = 0;

    public static JsonPayload create() {
        return new JsonPayload();
    }

    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceIdStore.getInstance().getDeviceId());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON fails, and returns a fixed fallback string.
        return StringDecoder.decodeString(new byte[]{}, new byte[]{});
    }
}
