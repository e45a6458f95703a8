/*
 * General request to a url chosen by the caller, built on CommonParam. It puts the extra text into
 * jhJson, optionally adds the current SDK user id and token, adds a signature of extra, and then
 * calls encryptGInfo with the url. A JSONException is printed and leaves the request partly built.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.http.params.CommonParam;
import com.obdeno.fxkernel.core.sdk.SDKData;

import org.json.JSONException;

/**
 * 上报到指定地址的通用请求，withUser时带上当前用户
 */
public class JFRequest extends CommonParam {

    public JFRequest(String url, String extra) {
        // By default no user fields are added.
        this(url, extra, false);
    }

    public JFRequest(String url, String extra, boolean withUser) {
        setUri(url);
        try {
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), extra);
            if (withUser) {
                jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserId());
                jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserToken());
            }
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), buildSign(extra));
            encryptGInfo(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
