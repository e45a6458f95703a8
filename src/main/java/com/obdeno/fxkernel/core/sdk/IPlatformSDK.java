/*
 * Declares what the SDK forwards to a platform implementation: the Activity lifecycle callbacks,
 * permission and activity results, and the account, payment and role-report calls, each given the
 * current Activity. OpenSDK supplies empty defaults for every method.
 */
package com.obdeno.fxkernel.core.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;

/**
 * 平台SDK：自有平台(PlatformSdkImpl)或渠道(OpenSDK子类)
 */
public interface IPlatformSDK {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onConfigurationChanged(Activity activity, Configuration config);

    void init(Activity activity);

    void exitGame(Activity activity);

    void login(Activity activity);

    void logout(Activity activity);

    void switchAccount(Activity activity);

    /**
     * OpenSDK's default returns null, so callers have to allow for a null result.
     */
    String prePay(Activity activity);

    void pay(Activity activity, HashMap<String, String> params);

    void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void submitInfo(Activity activity, HashMap<String, String> params);
}
