/*
 * Prepares the encrypted body for a payment-order query sent to the URL in its HttpRequest
 * annotation. On top of the common fields it adds the user token, id, name and current order, then
 * a signature over those values. Everything is encrypted inside the constructor, so the object is
 * ready to send as soon as it is built.
 */
package com.obdeno.fxkernel.core.http.params;

import com.obdeno.fxkernel.core.http.builder.CommonParamBuilder;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.utils.AppUtils;
import com.obdeno.fxkernel.framework.utils.EncryptUtils;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;
import com.obdeno.fxkernel.pack.StringDecoder;

import org.json.JSONException;

@HttpRequest(builder = CommonParamBuilder.class, url = "https://zcenter.example/search/index")
public class MPayQueryParam extends CommonParam {

    public MPayQueryParam() {
        super();
        // Runs after super(), which has already filled jhJson with the common fields.
        buildJunSInfo();
    }

    private void buildJunSInfo() {
        try {
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserToken());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserId());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserName());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getCurrentMPayOrder());
            // Signing must come before encryptGInfo, which releases jhJson; the user id and then
            // the order id are appended after the app key.
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), buildSign(SDKData.getSdkUserId(), SDKData.getCurrentMPayOrder()));
            // The host used for encryption comes from a decoded string, not from the annotation
            // url.
            encryptGInfo(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Like buildSign, but uses the current time instead of a stored JSON field and leaves out the
     * generated device id; ext must not be null, because the loop does not check for it.
     */
    private String querySign(String... ext) {
        StringBuilder builder = new StringBuilder();
        builder.append(SDKData.getSdkPartnerID());
        builder.append(SDKData.getSdkGID());
        builder.append(SDKData.getSdkReferPkg());
        builder.append(AppUtils.getAppVersionName(SDKCore.getMainAct().getPackageName()));
        builder.append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        // Read fresh here, so it can differ from the timestamp stored in jhJson if a second
        // boundary has passed since construction.
        builder.append(String.valueOf(System.currentTimeMillis() / 1000));
        builder.append(SDKData.getSdkAppKey());

        for (String str : ext) {
            builder.append(str);
        }

        return EncryptUtils.encryptMD5ToString(builder.toString()).toLowerCase();
    }

}
