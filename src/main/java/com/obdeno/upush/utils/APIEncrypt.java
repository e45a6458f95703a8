/*
 * Collects string pairs in insertion order and turns them into the UTF-8 bytes of a JSON object.
 * on starts with one pair, and add merges a map in which later keys replace earlier ones.
 */
package com.obdeno.upush.utils;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 推送接口的请求体：各参数合成JSON后的UTF-8字节
 */
public class APIEncrypt {
    private final Map<String, String> values = new LinkedHashMap<>();

    public static APIEncrypt on(String key, String value) {
        APIEncrypt encrypt = new APIEncrypt();
        encrypt.values.put(key, value);
        return encrypt;
    }

    public APIEncrypt add(Map<String, String> map) {
        values.putAll(map);
        return this;
    }

    public byte[] encrypt() {
        return new JSONObject(values).toString().getBytes(Charset.forName("UTF-8"));
    }
}
