/*
 * Builds a login request body: the constructor puts un, up and a signature from buildSign(un, up)
 * into the inherited jhJson, then calls encryptGInfo with a decoded key, while the annotation
 * binds the endpoint and CommonParamBuilder.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.http.builder.CommonParamBuilder;
import com.obdeno.fxkernel.core.http.params.CommonParam;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(url = "https://ucenter.example/login/index",builder = CommonParamBuilder.class)
public class LoginRequest extends CommonParam {
    public LoginRequest(String un, String up){
        buildJunSInfo(un, up);
    }
    private void buildJunSInfo(String un, String up){
        try {
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}),un);
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}),up);
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), buildSign(un,up));
            encryptGInfo(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

}
