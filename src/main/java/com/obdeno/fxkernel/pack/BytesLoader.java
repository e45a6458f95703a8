/*
 * Loads an HTTP response body as a byte array for the loader framework, with no disk caching.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.framework.xutils.cache.DiskCacheEntity;
import com.obdeno.fxkernel.framework.xutils.common.util.IOUtil;
import com.obdeno.fxkernel.framework.xutils.http.loader.Loader;
import com.obdeno.fxkernel.framework.xutils.http.request.UriRequest;

import java.io.InputStream;

public class BytesLoader extends Loader<byte[]> {

    @Override
    public byte[] load(UriRequest request) throws Throwable {
        // The request is sent before its input stream is read, and the whole stream is then
        // buffered into memory.
        request.sendRequest();
        return load(request.getInputStream());
    }

    @Override
    public byte[] load(InputStream in) throws Throwable {
        return IOUtil.readBytes(in);
    }

    /**
     * Writes nothing, so loadFromCache below has nothing to read back and returns null.
     */
    @Override
    public void save2Cache(UriRequest request) {

    }

    @Override
    public byte[] loadFromCache(DiskCacheEntity cacheEntity) throws Throwable {
        return null;
    }

    /**
     * Each call returns a fresh loader that shares no state with this one.
     */
    @Override
    public Loader<byte[]> newInstance() {
        return new BytesLoader();
    }

}
