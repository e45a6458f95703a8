/*
 * Turns a login token into a request body: the token and a sign go into extra data, encryptGInfo
 * runs on the request URL, and getData() is wrapped under a "data" key and serialized as the body
 * before clear() is called.
 */
package com.obdeno.channel;

import com.obdeno.fxkernel.core.http.builder.CommonParamBuilder;
import com.obdeno.fxkernel.core.http.params.CommonParam;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

@HttpRequest(url = "https://common-set-api.example/mid/center/login/631group", builder = CommonParamBuilder.class)
public class SQGameLoginParam extends CommonParam {

    public SQGameLoginParam(String token){
        buildJunSInfo(token);
    }

    private void buildJunSInfo(String token) {
        putExtraData("token", token);
        putExtraData("sign", buildSign());
        // Uses the same URL as the @HttpRequest annotation above.
        encryptGInfo("https://common-set-api.example/mid/center/login/631group");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", getData());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        setBodyContent(jsonObject.toString());
        clear();
    }
}
