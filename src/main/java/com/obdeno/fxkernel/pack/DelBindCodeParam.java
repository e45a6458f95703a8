/*
 * Builds the parameters for the HTTP call declared by the annotation. On construction it writes
 * the SDK user name, the token and a signature of that name into the inherited jhJson object, then
 * passes a key to the inherited encryptGInfo.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.http.builder.CommonParamBuilder;
import com.obdeno.fxkernel.core.http.params.CommonParam;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(
        url = "https://ucenter.example/delbind/code",
        builder = CommonParamBuilder.class
)
public class DelBindCodeParam extends CommonParam {

    public DelBindCodeParam() {
        buildJunSInfo();
    }

    private void buildJunSInfo() {
        try {
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserName());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserToken());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), buildSign(SDKData.getSdkUserName()));
            // Called after the three puts, so jhJson already holds them when encryptGInfo runs.
            encryptGInfo(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            // A JSONException is only printed, so the constructor still returns, and jhJson may
            // hold only some of the entries.
            e.printStackTrace();
        }
    }
}
