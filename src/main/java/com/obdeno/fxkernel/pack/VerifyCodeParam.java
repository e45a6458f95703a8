/*
 * Builds the parameters for a verification-code HTTP request whose endpoint and parameter builder
 * are given by the HttpRequest annotation. The constructor fills the inherited jhJson object with
 * the SDK user's name, id and token, plus fid, logincode and a signature over name, id and
 * logincode, and then calls encryptGInfo.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.http.builder.CommonParamBuilder;
import com.obdeno.fxkernel.core.http.params.CommonParam;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(url = "https://ucenter.sdk-host.example/vcode/index",
        builder = CommonParamBuilder.class)
public class VerifyCodeParam extends CommonParam {

    /**
     * All population happens during construction; a JSONException stops the remaining puts and
     * skips encryptGInfo, leaving a partly filled request that is only logged.
     */
    public VerifyCodeParam(String fid, String logincode) {
        buildJunSInfo(fid, logincode);
    }

    private void buildJunSInfo(String fid, String logincode) {
        try {
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserName());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserId());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserToken());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), fid);
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), logincode);
            // The name and id are read from SDKData a second time for the signature, so they match
            // the earlier puts only if SDKData did not change in between.
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), buildSign(SDKData.getSdkUserName(), SDKData.getSdkUserId(), logincode));
            // This call is reached only after all six puts have succeeded.
            encryptGInfo(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
