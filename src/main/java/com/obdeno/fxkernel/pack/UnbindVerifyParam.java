/*
 * Builds the body for the unbind verify request. The constructor puts the given code and the user
 * name and token from SDKData into jhJson. It then adds a value from buildSign over the user name
 * and code, and calls encryptGInfo last.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.http.builder.CommonParamBuilder;
import com.obdeno.fxkernel.core.http.params.CommonParam;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(builder = CommonParamBuilder.class, url = "https://ucenter.example/delbind/verify")
public class UnbindVerifyParam extends CommonParam {

    public UnbindVerifyParam(String code){
        buildJunSInfo(code);
    }

    private void buildJunSInfo(String code) {
        try {

            // The code is put unchecked, so a null code drops the key rather than failing.
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), code);
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserName());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserToken());
            // The user name is read from SDKData a second time here, with the name as the first
            // argument and the code as the second.
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), buildSign(SDKData.getSdkUserName(),code));
            encryptGInfo(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            // On JSONException, encryptGInfo is skipped and the object is still constructed.
            e.printStackTrace();
        }
    }
}
