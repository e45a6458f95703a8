/*
 * Holds a server reply's state code, data string and message, read by the EncryptedResponseParser
 * named in the HttpResponse annotation. toString rebuilds these three fields as a JSON object and
 * falls back to Object.toString if building it throws.
 */
package com.obdeno.fxkernel.core.http;

import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpResponse;
import com.obdeno.fxkernel.pack.EncryptedResponseParser;
import com.obdeno.fxkernel.pack.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

@HttpResponse(parser = EncryptedResponseParser.class)
public class JFResponse {

    /**
     * These defaults, state 0 and empty data, remain when a reply leaves the fields unset.
     */
    public int state = 0;
    public String data = "";
    public String msg = StringDecoder.decodeString(new byte[]{},new byte[]{});

    @Override
    public String toString() {
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decodeString(new byte[]{},new byte[]{}),state);
            object.put(StringDecoder.decodeString(new byte[]{},new byte[]{}), data);
            object.put(StringDecoder.decodeString(new byte[]{},new byte[]{}),msg);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.toString();
    }
}
