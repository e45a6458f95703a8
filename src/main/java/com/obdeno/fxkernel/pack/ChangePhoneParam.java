/*
 * Request parameters for the endpoint given in @HttpRequest, turned into a request by
 * CommonParamBuilder. The constructor fills the inherited jhJson with the login name, googleId and
 * password, the current SDK user name and token, and a signature. It then calls encryptGInfo, so
 * every field must be in place before that last step.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.http.builder.CommonParamBuilder;
import com.obdeno.fxkernel.core.http.params.CommonParam;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(builder = CommonParamBuilder.class, url = "https://ucenter.vendor.example/delbind/newverify")
public class ChangePhoneParam extends CommonParam {

    public ChangePhoneParam(String loginName, String googleId, String pwd){
        buildJunSInfo(loginName, googleId, pwd);
    }

    private void buildJunSInfo(String loginName, String googleId, String pwd) {
        try {
            // The keys come from StringDecoder.decodeString. If any put throws JSONException, the
            // trace is printed, the params stay partly filled and encryptGInfo is skipped.
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), loginName);
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), googleId);
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), pwd);
            //用户名
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserName());
            //用户token
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserToken());
            //签名
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), buildSign(SDKData.getSdkUserName(), googleId, pwd));
            encryptGInfo(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
