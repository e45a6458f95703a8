/*
 * Builds the request parameters for the annotated reset-code endpoint: the constructor fills
 * jhJson, inherited from CommonParam, with the phone number, the SDK user token and a signature
 * built from the number, then calls encryptGInfo. A JSONException is printed and swallowed, so the
 * object can end up only partly filled.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.http.builder.CommonParamBuilder;
import com.obdeno.fxkernel.core.http.params.CommonParam;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(builder = CommonParamBuilder.class, url = "https://ucenter.example/reset/code")
public class ResetCodeParam extends CommonParam {

    public ResetCodeParam(String PhoneNum) {
        buildJunSInfo(PhoneNum);
    }

    private void buildJunSInfo(String PhoneNum) {
        try {
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), PhoneNum);
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserToken());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), buildSign(PhoneNum));
            // Called after all three entries have been put.
            encryptGInfo(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
