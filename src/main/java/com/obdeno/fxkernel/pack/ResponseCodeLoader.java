/*
 * A Loader whose result is only the HTTP status code. It does not read the response body.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.framework.xutils.cache.DiskCacheEntity;
import com.obdeno.fxkernel.framework.xutils.http.loader.Loader;
import com.obdeno.fxkernel.framework.xutils.http.request.UriRequest;

import java.io.InputStream;

public class ResponseCodeLoader extends Loader<Integer> {
    @Override
    public Integer load(UriRequest request) throws Throwable {
        // The request must be sent before getResponseCode can report the server's status.
        request.sendRequest();
        return request.getResponseCode();
    }

    @Override
    public Integer load(InputStream in) throws Throwable {
        // A stream carries no status code, so this path returns the fixed value 100.
        return 100;
    }

    @Override
    public Integer loadFromCache(DiskCacheEntity cacheEntity) throws Throwable {
        // Nothing is cached, so a cache read always yields null.
        return null;
    }

    @Override
    public void save2Cache(UriRequest request) {

    }

    @Override
    public Loader<Integer> newInstance() {
        return new ResponseCodeLoader();
    }
}
