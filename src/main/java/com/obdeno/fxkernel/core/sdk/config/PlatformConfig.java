/*
 * Loads a channel properties file from assets once per instance and serves its entries through get
 * as trimmed strings. Two entries hold JSON objects and come back as string maps via toMap. A
 * missing file or key yields "" rather than null, and toMap turns "" or unparsable JSON into an
 * empty map. Every getter reads the cached Properties, never assets again.
 */
package com.obdeno.fxkernel.core.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.obdeno.fxkernel.framework.common.JFUtils;
import com.obdeno.fxkernel.pack.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道配置：渠道、广告类和广告参数，缺省时为空串
 */
public class PlatformConfig {

    private static final String CONFIG_FILE_NAME = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    private final Properties properties;

    public static PlatformConfig init(Context ctx) {
        return new PlatformConfig(ctx);
    }

    private PlatformConfig(Context ctx) {
        Properties read = JFUtils.readAssetsConfig(ctx, CONFIG_FILE_NAME);
        // An empty Properties stands in for an unreadable file, so get never has to check for
        // null.
        properties = read == null ? new Properties() : read;
    }

    public String getAppClass() {
        return get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
    }

    public String getPlatformClass() {
        return get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
    }

    public String getAdsClass() {
        return get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
    }

    public String getReyunClass() {
        return get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
    }

    public String getShowSplash() {
        return get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
    }

    public String getShowExit() {
        return get(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
    }

    public Map<String, String> getAdParams() {
        return toMap(get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
    }

    public Map<String, String> getReyunKey() {
        return toMap(get(StringDecoder.decodeString(new byte[]{}, new byte[]{})));
    }

    private String get(String key) {
        // Values are trimmed, so " abc " comes back as "abc" and a whitespace-only value as "".
        return properties.getProperty(key, "").trim();
    }

    /**
     * 配置值为JSON对象，解析不了时为空表
     */
    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        // Empty input skips parsing entirely and returns the empty map.
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString stores numbers and booleans as their text, e.g. {"id":5} maps "id" to
                // "5".
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
