/*
 * Reads an HTTP response body into a String, using a charset that the request params can override.
 * It keeps the text so the same loader can later write it to the disk cache.
 */
package com.obdeno.fxkernel.pack;

import android.text.TextUtils;

import com.obdeno.fxkernel.framework.xutils.cache.DiskCacheEntity;
import com.obdeno.fxkernel.framework.xutils.common.util.IOUtil;
import com.obdeno.fxkernel.framework.xutils.http.RequestParams;
import com.obdeno.fxkernel.framework.xutils.http.loader.Loader;
import com.obdeno.fxkernel.framework.xutils.http.request.UriRequest;

import java.io.InputStream;

public class StringLoader extends Loader<String> {

    /**
     * Default charset, replaced in setParams only by a non-empty value from the request params.
     */
    public String charset = StringDecoder.decodeString(new byte[] {}, new byte[] {});
    /**
     * Holds the last body read by load; save2Cache stores this value, so it must run after load.
     */
    public String content = null;

    /**
     * Returns a fresh loader, so charset and content are not shared between requests.
     */
    @Override
    public Loader<String> newInstance() {
        return new StringLoader();
    }

    @Override
    public void setParams(RequestParams params) {
        if (params != null) {
            String charset = params.getCharset();
            if (!TextUtils.isEmpty(charset)) {
                this.charset = charset;
            }
        }
    }

    @Override
    public String load(UriRequest request) throws Throwable {
        request.sendRequest();
        return load(request.getInputStream());
    }

    @Override
    public String load(final InputStream in) throws Throwable {
        content = IOUtil.readStr(in, charset);
        return content;
    }

    @Override
    public void save2Cache(UriRequest request) {
        saveStringCache(request, content);
    }

    @Override
    public String loadFromCache(DiskCacheEntity cacheEntity) throws Throwable {
        // A null cache entry yields null rather than an exception.
        return (cacheEntity != null) ? cacheEntity.getTextContent() : null;
    }
}
