/*
 * Base class for turning a response into a result of type T. newInstance gives a separate copy per
 * request, setParams passes in the request settings, and load reads either from a UriRequest or
 * from a raw stream. The cache hooks do nothing by default.
 */
package com.obdeno.fxkernel.framework.xutils.http.loader;

import com.obdeno.fxkernel.framework.xutils.cache.DiskCacheEntity;
import com.obdeno.fxkernel.framework.xutils.http.RequestParams;
import com.obdeno.fxkernel.framework.xutils.http.request.UriRequest;

import java.io.InputStream;

/**
 * 把响应读成结果
 */
public abstract class Loader<T> {

    public abstract Loader<T> newInstance();

    public void setParams(RequestParams params) {
    }

    public abstract T load(InputStream in) throws Throwable;

    public abstract T load(UriRequest request) throws Throwable;

    public abstract T loadFromCache(DiskCacheEntity cacheEntity) throws Throwable;

    public void save2Cache(UriRequest request) {
    }

    /**
     * 本框架的请求不做磁盘缓存
     */
    protected void saveStringCache(UriRequest request, String resultStr) {
    }
}
