/*
 * Builds the request parameters for the phone-binding verification POST. The constructor fills the
 * inherited jhJson object with the phone, the code, the SDK user name and token, and a signature,
 * then passes a StringDecoder value to encryptGInfo.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.http.builder.CommonParamBuilder;
import com.obdeno.fxkernel.core.http.params.CommonParam;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(url = "https://accounts.vendor.example/bind/verify", builder = CommonParamBuilder.class)
public class BindVerifyParam extends CommonParam {

    public BindVerifyParam(String phone, String code){
        buildJunSInfo(phone, code);
    }

    /**
     * Every key comes from StringDecoder, and the signature is built by buildSign from the SDK
     * user name and the code. A JSONException is only printed, so the constructor still returns.
     */
    private void buildJunSInfo(String phone, String code) {
        try {
            jhJson.put(StringDecoder.decodeString(new byte[] {}, new byte[] {}), phone);
            jhJson.put(StringDecoder.decodeString(new byte[] {}, new byte[] {}), code);
            jhJson.put(StringDecoder.decodeString(new byte[] {}, new byte[] {}), SDKData.getSdkUserName());
            jhJson.put(StringDecoder.decodeString(new byte[] {}, new byte[] {}), SDKData.getSdkUserToken());
            jhJson.put(StringDecoder.decodeString(new byte[] {}, new byte[] {}), buildSign(SDKData.getSdkUserName(), code));
            
            encryptGInfo(StringDecoder.decodeString(new byte[] {}, new byte[] {}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
