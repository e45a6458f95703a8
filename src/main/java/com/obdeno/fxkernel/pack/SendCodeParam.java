/*
 * Parameters for the send-code request. The constructor puts the mobile number and its signature
 * into the inherited jhJson, then calls encryptGInfo, and the annotation names CommonParamBuilder
 * as the builder.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.http.builder.CommonParamBuilder;
import com.obdeno.fxkernel.core.http.params.CommonParam;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(url = "https://ucenter.example/mobile/code",builder = CommonParamBuilder.class)
public class SendCodeParam extends CommonParam{
    public SendCodeParam(String mobile){
        buildJunSInfo(mobile);
    }
    private void buildJunSInfo(String mobile){
        try {
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}),mobile);
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), buildSign(mobile));
            encryptGInfo(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
