/*
 * Builds the body for the reset verify request. The constructor puts the email, the Google ID and
 * the current user token from SDKData into jhJson. It then adds a value from buildSign over the
 * email and Google ID, and calls encryptGInfo last.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.http.builder.CommonParamBuilder;
import com.obdeno.fxkernel.core.http.params.CommonParam;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(builder = CommonParamBuilder.class, url = "https://ucenter.vendor.example/reset/verify")
public class ResetVerifyParam extends CommonParam {

    public ResetVerifyParam(String mEmail, String mGoogleId){
        buildJunSInfo(mEmail, mGoogleId);
    }

    private void buildJunSInfo(String email, String googleId) {
        try {
            // These values are put without an emptiness check; org.json removes a key when it is
            // put with a null value.
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), email);
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), googleId);
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserToken());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), buildSign(email, googleId));
            encryptGInfo(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            // The trace is printed and construction continues, so jhJson may be partly filled and
            // encryptGInfo may not have run.
            e.printStackTrace();
        }
    }

}
