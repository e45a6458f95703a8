/*
 * Builds the parameters for a game event. The constructor fills the inherited jhJson with screen,
 * device, OS, app and network details plus two caller-supplied values. It then adds the result of
 * buildSign and finishes with encryptGInfo. The HttpRequest annotation ties the class to
 * CommonParamBuilder and a fixed endpoint.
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

import java.util.HashMap;

import org.json.JSONException;

@HttpRequest(builder = CommonParamBuilder.class, url = "https://ucenter.gamesdk.example/event/game")
public class GameEventParam extends CommonParam {

    public GameEventParam(HashMap<String, String> params) {
        buildJunSInfo(params);
    }

    private void buildJunSInfo(HashMap<String, String> params) {
        try {
            // Width, a separator string and height are concatenated in that order, so 1080 and
            // 2340 give one string with the separator between them.
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                    ScreenUtils.getScreenWidth() + StringDecoder.decodeString(new byte[]{}, new byte[]{}) + ScreenUtils.getScreenHeight());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceUtils.getModel());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), JFConstants.OS_VER);
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceUtils.getManufacturer());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKCore.getMainAct().getPackageName());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), JFUtils.getNetWorkTypeName());
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), NetworkUtils.getNetworkOperatorName());
            // String concatenation turns the numeric boot count into text, so 3 becomes "3".
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), "" + SDKData.getBootCount());
            // A key missing from params makes get return null, and that null is passed to put.
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), params.get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
            // buildSign runs only after every other entry is in place, and encryptGInfo runs after
            // it.
            jhJson.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                    buildSign());

            encryptGInfo(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
