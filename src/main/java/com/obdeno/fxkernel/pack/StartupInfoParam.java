/*
 * Builds the body of the startup/index request from device and app facts: screen size, model, the
 * OS_VER constant, manufacturer, host package name, network type, free storage, operator name, a
 * first-activation flag, a buildActiveSign signature and a DeviceIdStore id. The constructor puts
 * each into the inherited jhJson under a StringDecoder key, then calls encryptGInfo. A
 * JSONException is printed, and any puts after it are skipped. getJunSInfo overrides the parent to
 * drop one key before serializing.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.core.api.JFConstants;
import com.obdeno.fxkernel.core.http.builder.CommonParamBuilder;
import com.obdeno.fxkernel.core.http.params.CommonParam;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.common.JFUtils;
import com.obdeno.fxkernel.framework.utils.DeviceUtils;
import com.obdeno.fxkernel.framework.utils.NetworkUtils;
import com.obdeno.fxkernel.framework.utils.ScreenUtils;
import com.obdeno.fxkernel.framework.xutils.http.annotation.HttpRequest;

import org.json.JSONException;

@HttpRequest(url = "https://api.gamevendor.example/startup/index", builder = CommonParamBuilder.class)
public class StartupInfoParam extends CommonParam {

    public StartupInfoParam() {
        buildJunSInfo();
    }

    private void buildJunSInfo() {
        try {
            // Width, a separator string and height are joined into a single string value rather
            // than sent as two numbers.
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), ScreenUtils.getScreenWidth()
                    + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + ScreenUtils.getScreenHeight());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceUtils.getModel());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), JFConstants.OS_VER);
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceUtils.getManufacturer());
            // SDKCore.getMainAct() must already return an activity here, or this line fails before
            // the request is built.
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKCore.getMainAct().getPackageName());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), JFUtils.getNetWorkTypeName());
            // Appending to the empty literal sends the storage figure in MB as a string, not as a
            // number.
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), "" + JFUtils.getAvailableStorageInMB());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), NetworkUtils.getNetworkOperatorName());
            // The same key gets one of two StringDecoder values, depending on whether SDKData
            // reports a first activation.
            if (SDKData.getSdkFirstActive()) {
                jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            } else {
                jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            }
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), buildActiveSign());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceIdStore.getInstance().getOrCreateId());
            encryptGInfo(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getJunSInfo() {
        // A null jhJson yields an empty string instead of a NullPointerException.
        if (jhJson == null) {
            return "";
        }
        // The key is removed from jhJson itself, not from a copy. After the first call it is gone
        // for every later use of jhJson.
        if (jhJson.has(StringDecoder.decodeString(new byte[]{}, new byte[]{}))) {
            jhJson.remove(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
        return jhJson.toString();
    }
}
