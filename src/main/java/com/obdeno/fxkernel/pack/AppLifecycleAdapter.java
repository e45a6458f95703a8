/*
 * Gives empty bodies to the ApplicationCallbacks lifecycle hooks, so a subclass overrides only the
 * ones it needs; on its own it does nothing at any stage.
 */
package com.obdeno.fxkernel.pack;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 应用生命周期回调的空实现适配器
 */

public class AppLifecycleAdapter implements ApplicationCallbacks {

	@Override
	public void onCreate(Application application) {

	}

	@Override
	public void onTerminate() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void attachBaseContext(Application application, Context base) {

	}
}
