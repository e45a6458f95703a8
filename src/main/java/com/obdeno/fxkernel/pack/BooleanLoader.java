/*
 * A Loader that turns a request into a Boolean by sending it and checking only the response code;
 * it never reads a body and never uses the disk cache.
 */
package com.obdeno.fxkernel.pack;

import com.obdeno.fxkernel.framework.xutils.cache.DiskCacheEntity;
import com.obdeno.fxkernel.framework.xutils.http.loader.Loader;
import com.obdeno.fxkernel.framework.xutils.http.request.UriRequest;

import java.io.InputStream;

/**
 * 根据响应码判断请求是否成功的Loader
 */

public class BooleanLoader extends Loader<Boolean> {
	@Override
	public Loader<Boolean> newInstance() {
		// The loader keeps no state, so each call simply returns a new one.
		return new BooleanLoader();
	}

	@Override
	public Boolean load(UriRequest request) throws Throwable {
		request.sendRequest();
		// Any code below 300 counts as success: 200 or 204 give true, while 302 or 404 give false.
		return request.getResponseCode()<300;
	}

	@Override
	public Boolean load(InputStream in) throws Throwable {
		return false;
	}

	@Override
	public void save2Cache(UriRequest request) {

	}

	@Override
	public Boolean loadFromCache(DiskCacheEntity cacheEntity) throws Throwable {
		return null;
	}
}
