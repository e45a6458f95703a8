/*
 * Builds the payload for a phone verification request. The phone number, the verify code and a
 * buildSign signature over those two values go into jhJson before encryptGInfo is called.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.http.builder.CommonParamBuilder;
import com.obdeno.fxkernel.core.http.params.CommonParam;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(builder = CommonParamBuilder.class, url = "https://ucenter.example/mobile/verify")
public class VerifyRequestParam extends CommonParam {
    public VerifyRequestParam(String phoneNumber, String verifyCode) {
        super();
        buildJunSInfo(phoneNumber, verifyCode);
    }

    private void buildJunSInfo(String phoneNumber, String verifyCode) {
        try {
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), phoneNumber);
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), verifyCode);
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), buildSign(phoneNumber, verifyCode));
            encryptGInfo(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
