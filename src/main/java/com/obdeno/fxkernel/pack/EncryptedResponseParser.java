/*
 * Turns an encrypted HTTP response body into a JFResponse. checkResponse records the request's
 * host, and parse passes that host to the decryption, so checkResponse must run for a request
 * before its body is parsed. Because the host sits in a shared field, it holds only the most
 * recently checked request's host. parse strips a fixed substring from the raw text, decrypts it,
 * logs it, and reads a status, a data string and a message from the JSON. Status values 2 and 0
 * become exceptions instead of a returned result.
 */
package com.obdeno.fxkernel.pack;

import android.text.TextUtils;

import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.framework.safe.JFEncrypt;
import com.obdeno.fxkernel.framework.xutils.http.app.ResponseParser;
import com.obdeno.fxkernel.framework.xutils.http.request.UriRequest;

import java.lang.reflect.Type;
import java.net.URL;

import org.json.JSONObject;

public class EncryptedResponseParser implements ResponseParser {

    /**
     * Host of the last request passed to checkResponse; parse uses it as an input to decryption.
     */
    public String host;

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
        // A request URI that is not a valid URL throws MalformedURLException here, so the response
        // never reaches parse.
        host = new URL(request.getRequestUri()).getHost();
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        JFResponse jfResult = new JFResponse();
        // Every occurrence of a fixed substring is removed from the raw body before it is
        // decrypted with the stored host as one of the inputs.
        String body = JFEncrypt.decryptDInfo(host,StringDecoder.decodeString(new byte[]{}, new byte[]{}),result.replace(StringDecoder.decodeString(new byte[]{}, new byte[]{}),""));
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{})+body);
        // Throws JSONException if the decrypted text is not a JSON object.
        JSONObject object = new JSONObject(body);
        if(object.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))){
            jfResult.state = object.getInt(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        if (object.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
            String dataJson = object.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            // data is set only when the string is non-empty and differs from two fixed values;
            // otherwise the field keeps whatever JFResponse starts with.
            if(!TextUtils.isEmpty(dataJson) && !dataJson.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{})) && !dataJson.equals(StringDecoder.decodeString(new byte[]{}, new byte[]{}))){
                jfResult.data = dataJson;
            }
        }
        if (object.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
            jfResult.msg = object.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        // Both exceptions carry the populated result; every other status is returned normally.
        if(jfResult.state == 2) {
            throw new ApiException(jfResult);
        }else if (jfResult.state == 0) {
            throw new ServerException(jfResult);
        }
        return jfResult;
    }

}
