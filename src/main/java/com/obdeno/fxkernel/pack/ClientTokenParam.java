/*
 * Builds the request body for the client token endpoint. The constructor copies the non-empty
 * arguments into the inherited jhJson, adds a value from buildSign, and then passes a decoded
 * string to encryptGInfo. A JSONException is printed and swallowed, so the object is still created
 * with whatever fields were put before the failure.
 */
package com.obdeno.fxkernel.pack;

import android.text.TextUtils;

import com.obdeno.fxkernel.core.http.builder.CommonParamBuilder;
import com.obdeno.fxkernel.core.http.params.CommonParam;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(builder = CommonParamBuilder.class, url = "https://ucenter.vendor.example/client/token")
public class ClientTokenParam extends CommonParam {

    public ClientTokenParam(String ucid, String token, String exp,String from){
        buildJunSInfo(ucid, token, exp,from);
    }

    private void buildJunSInfo(String ucid, String token, String exp,String from) {
        try {
            // Null or empty arguments are skipped, so the key is left out rather than sent with an
            // empty value.
            if (!TextUtils.isEmpty(ucid)) {
                jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), ucid);
            }
            if (!TextUtils.isEmpty(token)) {
                jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), token);
            }
            if (!TextUtils.isEmpty(exp)) {
                jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), exp);
            }
            if (!TextUtils.isEmpty(from)) {
                jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), from);
            }
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), buildSign());
            // encryptGInfo runs last, after every field and the signature are in jhJson; a
            // JSONException thrown earlier skips it.
            encryptGInfo(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
