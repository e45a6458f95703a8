/*
 * Static helpers for the SDK: appending partner, game, device and, optionally, user fields to a
 * URL, hashing a key-value list into a lowercase MD5 signature, opening a URL, posting requests
 * and comparing strings. buildSignedUrl(url) passes false to the two-argument form, which fills a
 * map from SDKData and DeviceIdStore and hands it to buildUrlWithParams. The two post methods
 * differ only in the extra true argument given to JFRequest. In both, errors become on-screen tips
 * only while SDKData.isLogSwitch() is on.
 */
package com.obdeno.fxkernel.pack;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obdeno.fxkernel.core.http.JFResponse;
import com.obdeno.fxkernel.core.sdk.SDKCore;
import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.framework.common.ToastUtil;
import com.obdeno.fxkernel.framework.utils.AppUtils;
import com.obdeno.fxkernel.framework.utils.EncryptUtils;
import com.obdeno.fxkernel.framework.view.common.ViewUtils;
import com.obdeno.fxkernel.framework.xutils.common.Callback;
import com.obdeno.fxkernel.framework.xutils.common.util.KeyValue;
import com.obdeno.fxkernel.framework.xutils.x;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SdkUtils {

    public static String buildSignedUrl(String url) {
        return buildSignedUrl(url, false);
    }

    /**
     * Each pair is written as key, a decoded marker, the Uri-encoded value and a second decoded
     * marker; the last occurrence of that second marker is then cut off. For a→1 and b→2 the
     * builder holds a M 1 N b M 2 N, and the final N is dropped. HashMap iteration order is
     * unspecified, so the order of pairs can differ between calls. A null or empty map returns url
     * unchanged. Keys are not encoded.
     */
    public static String buildUrlWithParams(String url, HashMap<String, String> params) {
        String paramsString = "";

        if (params != null) {
            StringBuilder paramsBuilder = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                String key = param.getKey();
                String value = param.getValue();

                paramsBuilder.append(key).append(StringDecoder.decodeString(new byte[]{}, new byte[]{})).append(Uri.encode(value)).append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            }
            String tempParams = paramsBuilder.toString();
            int pos = tempParams.lastIndexOf(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            if (pos >= 0) {
                paramsString = tempParams.substring(0, pos);
            }
        }

        if (!TextUtils.isEmpty(paramsString)) {
            // A decoded prefix is inserted between the url and the joined pairs.
            url += StringDecoder.decodeString(new byte[]{}, new byte[]{}) + paramsString;
        }

        return url;
    }

    /**
     * Eight fields are always added, and three more from SDKData when isLogged is true.
     * SDKCore.getMainAct() must be non-null here, because its package name supplies the app
     * version. No hash is computed; the result is a plain query built by buildUrlWithParams.
     */
    public static String buildSignedUrl(String url, boolean isLogged) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkPartnerID());
        params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkGID());
        params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkReferPkg());
        params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkVer());
        params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), AppUtils.getAppVersionName(SDKCore.getMainAct().getPackageName()));
        params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceIdStore.getInstance().getGeneratedId());
        params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceIdStore.getInstance().getMacAddress());
        params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), DeviceIdStore.getInstance().getAndroidId());

        if (isLogged) {
            params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserName());

            params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserId());

            params.put(StringDecoder.decodeString(new byte[]{}, new byte[]{}), SDKData.getSdkUserToken());
        }
        return buildUrlWithParams(url, params);
    }

    // Sorts the parameters by key, joins the non-empty ones, appends the app key and hashes with MD5
    public static String signParams(List<KeyValue> params) {
        String signature;

        String[] listKey;

        // A duplicate key in the list keeps the last value, and a null value throws at toString().
        HashMap map = new HashMap();

        for (int i = 0; i < params.size(); i++) {
            map.put(params.get(i).key, params.get(i).value.toString());
        }

        Set<?> set = map.keySet();
        listKey = new String[set.size()];
        Iterator<?> it = set.iterator();

        int k = 0;
        while (it.hasNext()) {
            listKey[k] = (String) it.next();
            k++;
        }

        // Arrays.sort uses natural String order, which is case-sensitive, so an upper-case key
        // sorts before every lower-case one.
        Arrays.sort(listKey);

        StringBuilder orderedParams = new StringBuilder();
        for (int i = 0; i < listKey.length; i++) {
            String value = (String) map.get(listKey[i]);
            // Empty values are left out, and the others are trimmed. For b=2, a=1, c="" the hashed
            // text is a, marker, 1, marker, b, marker, 2, marker, followed by the app key.
            if (!TextUtils.isEmpty(value)) {
                orderedParams.append(listKey[i]).append(StringDecoder.decodeString(new byte[]{}, new byte[]{})).append(value.trim()).append(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
            }
        }
        signature = EncryptUtils.encryptMD5ToString(orderedParams.append(SDKData.getSdkAppKey()).toString()).toLowerCase();

        return signature;
    }

    /**
     * A decoded prefix is always put in front of url. Any exception, including the one thrown when
     * a non-Activity context starts an activity without FLAG_ACTIVITY_NEW_TASK, is caught and
     * shown as a short toast.
     */
    public static void openUrl(Context context, String url) {
        try {
            String safeUrl = StringDecoder.decodeString(new byte[]{}, new byte[]{}) + url;
            Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, new byte[]{}), Uri.parse(safeUrl));
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(context, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Sends asynchronously through the xutils http client and returns at once. Success,
     * cancellation and completion are ignored, so a caller cannot learn the outcome.
     */
    public static void postRequest(String apiUrl, String extraParams) {
        JFRequest params = new JFRequest(apiUrl, extraParams);

        x.http().post(params, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An ApiException shows the server's own message; any other error shows one fixed
                // decoded tip.
                if (SDKData.isLogSwitch()) {
                    if (ex instanceof ApiException) {
                        ViewUtils.sdkShowTips(SDKCore.getMainAct(), ((ApiException) ex).getServerMsg());
                    } else {
                        ViewUtils.sdkShowTips(SDKCore.getMainAct(), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    }
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Returns false as soon as one string is null or empty, and otherwise compares each string
     * with the first, ignoring case. ("a", "A", "a") gives true, ("a", "b") gives false, and a
     * call with no arguments gives true because the loop never runs.
     */
    public static boolean allEqualIgnoreCase(String... strings) {
        String compareText = null;
        for (String checkStr : strings) {
            if (TextUtils.isEmpty(checkStr)) {
                return false;
            }

            if (compareText == null) {
                compareText = checkStr;
            } else if (!checkStr.equalsIgnoreCase(compareText)) {
                return false;
            }
        }
        return true;
    }

    public static void postFlaggedRequest(String apiUrl, String extraParams) {
        // The same flow as postRequest; the only change is the true passed to the JFRequest
        // constructor.
        JFRequest params = new JFRequest(apiUrl, extraParams, true);
        x.http().post(params, new Callback.CommonCallback<JFResponse>() {
            @Override
            public void onSuccess(JFResponse result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (SDKData.isLogSwitch()) {
                    if (ex instanceof ApiException) {
                        ViewUtils.sdkShowTips(SDKCore.getMainAct(), ((ApiException) ex).getServerMsg());
                    } else {
                        ViewUtils.sdkShowTips(SDKCore.getMainAct(), StringDecoder.decodeString(new byte[]{}, new byte[]{}));
                    }
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Unlike the other helpers this is an instance method, so it needs an SdkUtils object. It
     * launches the same kind of explicit intent as ContactDialog.startTargetActivity, but from the
     * given context. Only ActivityNotFoundException is turned into a tip.
     */
    public final void launchTargetActivity(Context context) {
        try {
            Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, new byte[]{}));

            ComponentName cn =
                    new ComponentName(
                            StringDecoder.decodeString(new byte[]{}, new byte[]{}),
                            StringDecoder.decodeString(new byte[]{}, new byte[]{}));

            intent.addCategory(StringDecoder.decodeString(new byte[]{}, new byte[]{}));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setComponent(cn);

            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            ViewUtils.sdkShowTips(context, StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
    }
}
