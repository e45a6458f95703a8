/*
 * Builds the request body for the online/index endpoint named in its @HttpRequest annotation. The
 * constructor puts the SDK user name, user id, user token and the caller's int type into the
 * inherited jhJson under StringDecoder keys. It then adds a buildSign signature over the user id
 * alone and calls encryptGInfo. A JSONException is printed and swallowed, so later fields are then
 * skipped.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.http.builder.CommonParamBuilder;
import com.obdeno.fxkernel.core.http.params.CommonParam;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(url = "https://api.gamevendor.example/online/index", builder = CommonParamBuilder.class)
public class OnlineInfoParam extends CommonParam {
    public OnlineInfoParam(int type) {
        buildJunSInfo(type);
    }

    private void buildJunSInfo(int type) {
        try {
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserName());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserId());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserToken());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), type);
            // Unlike the bind request, the signature covers only the user id, not the type or
            // token.
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), buildSign(SDKData.getSdkUserId()));
            encryptGInfo(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
