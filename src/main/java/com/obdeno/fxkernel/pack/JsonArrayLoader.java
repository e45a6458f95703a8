/*
 * Turns an HTTP response body or cached text into a JSONArray. A network load sends the request,
 * reads the stream as text in the current encoding and keeps that text in content, which
 * save2Cache later writes to the string cache, so a load must run before save2Cache.
 */
package com.obdeno.fxkernel.pack;

import android.text.TextUtils;

import com.obdeno.fxkernel.framework.xutils.cache.DiskCacheEntity;
import com.obdeno.fxkernel.framework.xutils.common.util.IOUtil;
import com.obdeno.fxkernel.framework.xutils.http.RequestParams;
import com.obdeno.fxkernel.framework.xutils.http.loader.Loader;
import com.obdeno.fxkernel.framework.xutils.http.request.UriRequest;

import java.io.InputStream;

import org.json.JSONArray;

public class JsonArrayLoader extends Loader<JSONArray> {

    public String encoding = StringDecoder.decodeString(new byte[]{}, new byte[]{});
    /**
     * Raw body text from the last stream load, null until load(InputStream) runs.
     */
    public String content = null;

    @Override
    public JSONArray load(UriRequest request) throws Throwable {
        request.sendRequest();
        return load(request.getInputStream());
    }

    @Override
    public JSONArray load(InputStream in) throws Throwable {
        content = IOUtil.readStr(in, encoding);
        return new JSONArray(content);
    }

    @Override
    public JSONArray loadFromCache(DiskCacheEntity cacheEntity) throws Throwable {
        // A null entry or empty cached text yields null instead of a parse error.
        if (cacheEntity != null) {
            String text = cacheEntity.getTextContent();
            if (!TextUtils.isEmpty(text)) {
                return new JSONArray(text);
            }
        }
        return null;
    }

    @Override
    public void save2Cache(UriRequest request) {
        saveStringCache(request, content);
    }

    @Override
    public Loader<JSONArray> newInstance() {
        return new JsonArrayLoader();
    }

    @Override
    public void setParams(final RequestParams params) {
        if (params != null) {
            String charset = params.getCharset();
            if (!TextUtils.isEmpty(charset)) {
                // A charset from params overrides the default encoding; a null or empty charset
                // keeps it.
                this.encoding = charset;
            }
        }
    }
}
