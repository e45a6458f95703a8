/*
 * Loads a response body as a JSONObject and supports disk caching of it: load reads the text with
 * the current charset and keeps it in responseText, save2Cache then writes that same text, and
 * loadFromCache parses cached text back. setParams may replace the charset before any load.
 */
package com.obdeno.fxkernel.pack;

import android.text.TextUtils;

import com.obdeno.fxkernel.framework.xutils.cache.DiskCacheEntity;
import com.obdeno.fxkernel.framework.xutils.common.util.IOUtil;
import com.obdeno.fxkernel.framework.xutils.http.RequestParams;
import com.obdeno.fxkernel.framework.xutils.http.loader.Loader;
import com.obdeno.fxkernel.framework.xutils.http.request.UriRequest;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 1.支持缓存
 */
public class JsonLoader extends Loader<JSONObject> {
    public String charset = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    public String responseText = null;


    @Override
    public JSONObject load(UriRequest request) throws Throwable {
        request.sendRequest();
        return load(request.getInputStream());
    }

    @Override
    public JSONObject load(InputStream in) throws Throwable {
        // Kept in a field so that save2Cache, called after load, stores exactly the text that was
        // parsed; before any load it is still null.
        responseText = IOUtil.readStr(in, charset);
        return new JSONObject(responseText);
    }

    @Override
    public JSONObject loadFromCache(DiskCacheEntity cacheEntity) throws Throwable {
        if (cacheEntity != null) {
            String text = cacheEntity.getTextContent();
            if (!TextUtils.isEmpty(text)) {
                return new JSONObject(text);
            }
        }
        // A missing entry or empty text yields null rather than an exception, while malformed
        // cached text still throws from the JSONObject constructor.
        return null;
    }

    @Override
    public void save2Cache(UriRequest request) {
        saveStringCache(request, responseText);
    }

    @Override
    public Loader<JSONObject> newInstance() {
        // A fresh instance keeps charset and responseText from being shared between requests.
        return new JsonLoader();
    }

    @Override
    public void setParams(RequestParams params) {
        if (params != null) {
            String charset = params.getCharset();
            // A null params or an empty charset keeps the current charset.
            if (!TextUtils.isEmpty(charset)) this.charset = charset;
        }
    }
}
