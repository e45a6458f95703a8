/*
 * Builds a JSON payload of partner, app, timestamp, device identifier and signature fields for
 * HTTP requests, then turns it into the string kept in data. The constructor fills jhJson.
 * Subclasses add their own fields through jhJson or putExtraData, then call infoNotEncrypt or
 * encryptGInfo, which copy the JSON into data and release jhJson. After that step getJunSInfo
 * returns an empty string and the sign methods have no JSON to read, so signatures must be built
 * before the conversion.
 */
package com.obdeno.fxkernel.core.http.params;

import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.safe.JFEncrypt;
import com.obdeno.fxkernel.framework.utils.AppUtils;
import com.obdeno.fxkernel.framework.utils.EncryptUtils;
import com.obdeno.fxkernel.framework.xutils.http.RequestParams;
import com.obdeno.fxkernel.pack.DeviceIdStore;
import com.obdeno.fxkernel.pack.StringDecoder;
import com.obdeno.fxkernel.pack.SignatureChecker;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParam extends RequestParams {

    /**
     * Holds the fields being collected; null once the payload has been converted into data or
     * cleared.
     */
    public JSONObject jhJson;
    /**
     * The final payload string, set only by infoNotEncrypt or encryptGInfo.
     */
    public String     data;

    public CommonParam() {
        jhJson = null;
        data = null;
        // Runs here so that subclass constructors, after super(), already see jhJson filled with
        // the common fields.
        buildCommon();
    }

    private void buildCommon() {
        jhJson = new JSONObject();
        // A JSONException from any put is only printed, so the fields after the failing one are
        // skipped and the payload stays partial.
        try {
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkPartnerID());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkGID());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkReferPkg());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), AppUtils.getAppVersionName(SDKCore.getMainAct().getPackageName()));
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            // Unix time in whole seconds, for example 1234567 ms gives 1234.
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), String.valueOf(System.currentTimeMillis() / 1000));
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceIdStore.getInstance().getMacAddress());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceIdStore.getInstance().getSerialNumber());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceIdStore.getInstance().getGeneratedId());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceIdStore.getInstance().getAndroidId());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceIdStore.getInstance().fetchOaid());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceIdStore.getMemoryId());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SignatureChecker.getSignatureMd5(SDKCore.getMainAct()));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public String getData() {
        return data;
    }

    public void putExtraData(String key, String val) {
        try {
            // Unlike buildCommon, a put failure here is rethrown unchecked; this has to be called
            // before the payload is converted, while jhJson is still set.
            jhJson.put(key, val);
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Drops both the fields and the payload; a later getJunSInfo returns an empty string.
     */
    public void clear() {
        jhJson = null;
        data = null;
    }

    public void infoNotEncrypt() {
        // Logs the plain JSON text, then stores that same text as data without encryption.
        SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}) + getJunSInfo());
        data = getJunSInfo();
        jhJson = null;
    }

    public void encryptGInfo(String url) {
        try {
            // Only the host part of the URL feeds the encryption; a malformed URL is printed and
            // leaves both data and jhJson unchanged.
            URL requestUrl = new URL(url);
            // the plain payload may carry user tokens, so it is not logged
            SDKCore.logger.print(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            // Encrypts the JSON text with the request host and a decoded constant; jhJson is
            // released only after this call returns.
            data = JFEncrypt.encryptDInfo(requestUrl.getHost(), StringDecoder.decodeString(new byte[]{}, new byte[]{}), getJunSInfo());
            jhJson = null;
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
    }

    public String getJunSInfo() {
        // Returns an empty string rather than null once jhJson has been released.
        if (jhJson == null)
            return "";
        return jhJson.toString();
    }

    /**
     * Concatenates the SDK ids, the generated device id, the app version, a decoded constant, one
     * field read back from jhJson and the app key, then appends any extra values in order, and
     * returns the lowercase MD5 hex. If that field is missing, getString throws, the error is
     * printed and an empty string is returned.
     */
    public String buildSign(String... ext) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(SDKData.getSdkPartnerID());
            builder.append(SDKData.getSdkGID());
            builder.append(SDKData.getSdkReferPkg());
            builder.append(DeviceIdStore.getInstance().getGeneratedId());
            builder.append(AppUtils.getAppVersionName(SDKCore.getMainAct().getPackageName()));
            builder.append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            builder.append(jhJson.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
            builder.append(SDKData.getSdkAppKey());

            // A null varargs array adds nothing, while a null element inside it is appended as the
            // text null.
            if (ext != null) {
                for (String s : ext) {
                    builder.append(s);
                }
            }

            return EncryptUtils.encryptMD5ToString(builder.toString()).toLowerCase();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the same chain as buildSign but leaves out the generated device id and takes no extra
     * values.
     */
    public String buildActiveSign() {
        try {
            return EncryptUtils.encryptMD5ToString(SDKData.getSdkPartnerID() + SDKData.getSdkGID() + SDKData.getSdkReferPkg() + AppUtils.getAppVersionName(SDKCore.getMainAct().getPackageName()) + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + jhJson.getString(StringDecoder.decodeString(new byte[]{}, new byte[]{})) + SDKData.getSdkAppKey()).toLowerCase();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
